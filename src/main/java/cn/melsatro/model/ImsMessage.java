package cn.melsatro.model;

/**
 * 单聊消息。ImRedMessage 只把它当作类型保存，目前没有代码读取它的字段。
 */
public class ImsMessage {
}

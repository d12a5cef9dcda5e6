package cn.melsatro.model;

/**
 * 大蒜节会 / 产业政策列表中的一条（v1/garlic/garlics）：与通知公告同样的 base_Id、title、
 * base_CreateTime，所以 DSJHAdapter 以 TZGGAdapter 的行列出它。
 */
public class Garlics extends Notice {
}

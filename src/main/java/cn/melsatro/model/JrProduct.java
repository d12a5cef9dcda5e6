package cn.melsatro.model;

/**
 * 金融产品（IResource.FetchJrProduct / JrProductDetail 的返回类型）。
 * 目前没有代码读取它的字段，所以这里没有字段；需要时按 JSON 键名加字段。
 */
public class JrProduct {
}

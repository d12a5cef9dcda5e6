package cn.melsatro.model;

/**
 * 服务机构资质（IServerResource.FetchFwtQualification 的返回元素）。
 * 目前没有代码读取它的字段，所以这里没有字段；需要时按 JSON 键名加字段。
 */
public class ServerOrgZizhiEntity {
}

/*
 * Public fields only; a field stays null when the answer omits its key.
 */
package cn.melsatro.model;

/**
 * 服务机构案例（IServerResource.FetchFwtCase 的返回元素）：名称、图片、简述。
 */
public class ServerCaseListEntity {

    public String base_Id;
    public String base_Name;
    public String image;
    public String content;
}

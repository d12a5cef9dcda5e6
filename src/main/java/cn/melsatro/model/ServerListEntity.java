package cn.melsatro.model;

import java.io.Serializable;

/**
 * 一个服务产品（v1/fwservice）。kindFirst 是它的一级服务类别，sysAuthentication 是提供它的
 * 认证机构，二者都可能为空。price 是价格文本（起价），content 是服务介绍。
 * Serializable: list screens put it in an Intent as the extra "item".
 */
public class ServerListEntity implements Serializable {

    public String base_Id;
    public String base_Name;
    public String image;
    public String price;
    public String content;
    public ServerTypeListEntity kindFirst;
    public ServerOrgEntity sysAuthentication;
}

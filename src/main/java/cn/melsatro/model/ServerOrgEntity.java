package cn.melsatro.model;

import java.io.Serializable;

/**
 * 服务机构（v1/fwagency 列表与 v1/fwagency/{id} 详情）。m_nIsCollection 为 "1" 表示已收藏；
 * spaceCase 是机构简介 / 案例文字。
 * Serializable because ServerListEntity, which holds one as sysAuthentication, travels in an Intent.
 */
public class ServerOrgEntity implements Serializable {

    public String base_Id;
    public String base_Name;
    public String image;
    public String strProvince;
    public String strCity;
    public String org_ScopeBussiness;
    public String m_nIsCollection;
    public String spaceCase;
}

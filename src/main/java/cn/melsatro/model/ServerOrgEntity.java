package cn.melsatro.model;

import java.io.Serializable;

/**
 * 服务机构（v1/fwagency 列表与 v1/fwagency/{id} 详情）。m_nIsCollection 为 "1" 表示已收藏；
 * spaceCase 是案例文字（HTML），brief 是机构简介，id_Creator 是机构的联系人（用户 id）。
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
    public String brief;
    public long id_Creator;
}

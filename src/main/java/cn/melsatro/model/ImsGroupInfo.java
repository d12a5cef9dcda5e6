package cn.melsatro.model;

/**
 * 群组信息（IGroupResource.FetchGroupList 的返回元素；JSON 键名即字段名）。
 * m_szIsShow 为 "1" 时总用 m_ulGroupHeader 选的默认群头像；否则 m_szGroupImage 非空时
 * 作为时间参数拼出服务器上的群头像地址。
 */
public class ImsGroupInfo {

    public long m_ulGroupID;
    public String m_szGroupName;
    public long m_ulCreateTime;
    public long m_ulGroupHeader;
    public String m_szGroupImage;
    public String m_szIsShow;
}

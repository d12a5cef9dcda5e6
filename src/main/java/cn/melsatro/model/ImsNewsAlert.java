package cn.melsatro.model;

/**
 * 一条政策订阅（INewsResource.AddNewsAlert / FetchNewsAlert）。
 * 发送时 m_strType 作 dept、m_strPlace 作 area、m_strDepartment 作 category。
 */
public class ImsNewsAlert {

    public String m_strType;
    public String m_strPlace;
    public String m_strDepartment;
    public String m_strProvince;
    public String m_strCity;
    public String m_strDistrict;
}

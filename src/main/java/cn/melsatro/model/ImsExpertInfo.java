/*
 * Public fields with no methods, so nothing here checks or computes a value. Whatever fills an
 * instance decides every value, and any field left unset stays 0 or null.
 */
package cn.melsatro.model;

/**
 * 专家详情（v1/expert/{id}）。m_strExpertID 是查询用的专家ID文本，m_ulExpertID 是收藏用的数字ID；
 * m_ulUserID 是专家对应的用户，m_ulIsCollection 为 1 表示已收藏。
 */
public class ImsExpertInfo {

    public long m_ulExpertID;
    public String m_strExpertID;
    public long m_ulUserID;
    public long m_ulUserHeader;
    public String m_strExpertName;
    public String m_strProfessionalTitle;
    public String m_strLogo;
    public String m_strIntro;
    public String m_strExpertType;
    public String m_strField1;
    public String m_strField2;
    public String m_strFirstCompany;
    public String m_strTelephone;
    public String m_strMobile;
    public String m_strEmail;
    public String m_strAddress;
    public long m_ulIsCollection;
}

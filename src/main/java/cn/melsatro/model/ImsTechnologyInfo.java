/*
 * One class serves both the demand detail and the supply detail, so any field whose key an answer
 * omits stays null or 0. The times are seconds, so multiply them by 1000 before giving them to
 * java.util.Date, which takes milliseconds.
 */
package cn.melsatro.model;

/**
 * 技术需求 / 技术成果详情（v1/technology/demand/{id}、v1/technology/supply/{id}）。
 * m_ulCreateTime、m_ulDeadlinedate 是秒；m_ulIsCollection 非 0 表示已收藏；
 * imsUserInfo 是发布者（JSON 键名同 ImsUserInfo 的字段名）。
 */
public class ImsTechnologyInfo {

    public String m_szTechnologyID;
    public String m_szType;
    public String m_szTitle;
    public String m_szKeyword;
    public String m_szBrief;
    public String m_szIndustry;
    public long m_ulCreateTime;
    public long m_ulViewCount;
    public long m_ulDeadlinedate;
    public long m_ulIsCollection;
    public String szAmount;
    public String szCooperate;
    public String technologyServiceClassify;
    public String technologyType;
    public String stateTrade;
    public String pathVideo;
    public String technologyMaturity;
    public String patentNum;
    public String patentType;
    public String company;
    /**
     * It has no initializer, so it is null unless the answer carries a publisher. Check it before
     * reading its fields.
     */
    public ImsUserInfo imsUserInfo;
}

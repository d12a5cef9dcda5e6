/*
 * Plain public fields. The two times are longs, so they compare directly without parsing.
 */
package cn.melsatro.model;

/**
 * 政策日历中的一条申报通知（ICalendar.FetchPolicyNotifyList）。
 * m_ulStartTime / m_ulEndTime 是秒；m_szDepartment 可能含 "|" 分隔符，页面显示前去掉。
 */
public class ImsPolicyNotify {

    public String m_szPolicyID;
    public String m_szNotice;
    public String m_szType;
    public String m_szUrl;
    public String m_szRemark;
    public String m_szProvince;
    public String m_szCity;
    public String m_szDepartment;
    /**
     * The sort key of ImsPolicyNotifyComparator.
     */
    public long m_ulStartTime;
    public long m_ulEndTime;
}

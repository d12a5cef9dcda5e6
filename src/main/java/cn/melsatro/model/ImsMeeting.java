/*
 * Only public fields. The time and the price stay text, so no date or number parsing happens here.
 */
package cn.melsatro.model;

/**
 * 一场会议（IMeetingResource 的列表元素与详情）：名称、会议时间、地点、价格、介绍（HTML）。
 */
public class ImsMeeting {

    public String base_Id;
    public long m_ulMeetingID;
    public String m_szName;
    public String m_szTime;
    public String m_szAddress;
    public String m_szPrice;
    public String m_szContent;
}

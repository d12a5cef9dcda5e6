package cn.melsatro.model;

/**
 * 一场会议（IMeetingResource 的列表元素）。
 */
public class ImsMeeting {

    public String base_Id;
    public long m_ulMeetingID;
    public String m_szName;
}

/*
 * Plain holder of one news item: numeric ids, date and view count, plus title, content, picture
 * and URL strings.
 */
package cn.melsatro.model;

public class ImsWechatNews {
    public long m_ulWeChatMsgID;
    public long m_ulNewsID;
    public long m_ulParentID;
    public long m_ulDate;
    public String m_strTitle;
    public String m_strContent;
    public String m_strPic;
    public long m_ulViewCount;
    public String m_strWeChatURL;
}

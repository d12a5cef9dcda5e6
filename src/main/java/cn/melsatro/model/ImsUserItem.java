/*
 * Pairs a user record with m_ulInvitatorID, group, chat time and an accept flag; the constructor
 * pre-creates an empty ImsUserInfo.
 */
package cn.melsatro.model;

public class ImsUserItem
{
    public long m_ulInvitatorID;
    public long m_ulGroupID;
    public long m_ulChatTime;
    public char m_ucAcceptFlag;
    public ImsUserInfo m_ImsUserInfo;

    public ImsUserItem() {
        m_ImsUserInfo = new ImsUserInfo();
    }
};

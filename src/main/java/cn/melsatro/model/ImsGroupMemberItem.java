package cn.melsatro.model;

/**
 * 群成员。GroupMemberItemComparator 按 m_imsUserInfo 的在线状态和用户名排序。
 */
public class ImsGroupMemberItem {

    public ImsUserInfo m_imsUserInfo;

    /**
     * Starts with an empty ImsUserInfo, as ImsUserItem does, so m_imsUserInfo is not null unless
     * reassigned.
     */
    public ImsGroupMemberItem() {
        m_imsUserInfo = new ImsUserInfo();
    }
}

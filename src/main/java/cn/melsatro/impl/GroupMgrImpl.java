package cn.melsatro.impl;

import cn.melsatro.model.ImsGroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of the logged-in user, kept by MyApplication and filled by MyApplication.OnLogin.
 */
public class GroupMgrImpl {
    private final List<ImsGroupInfo> m_listGroup = new ArrayList<ImsGroupInfo>();

    /** The user's groups (never null). */
    public List<ImsGroupInfo> GetGroupItem() {
        return m_listGroup;
    }

    public void SetGroupItem(List<ImsGroupInfo> groups) {
        m_listGroup.clear();
        if (groups != null) {
            m_listGroup.addAll(groups);
        }
    }

    public ImsGroupInfo GetGroupInfo(long groupId) {
        for (ImsGroupInfo group : m_listGroup) {
            if (group != null && group.m_ulGroupID == groupId) {
                return group;
            }
        }
        return null;
    }

    public void Clear() {
        m_listGroup.clear();
    }
}

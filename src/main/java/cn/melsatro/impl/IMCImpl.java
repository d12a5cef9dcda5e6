package cn.melsatro.impl;

import cn.melsatro.model.ImsNewsAlert;
import cn.melsatro.model.ImsNewsAlertMark;
import cn.melsatro.model.ImsUserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The logged-in user's own data, kept by MyApplication: user id, friends and policy
 * subscriptions. MyApplication.OnLogin fills it from the server.
 */
public class IMCImpl {
    private long m_ulLocalUserID;
    private final List<ImsUserInfo> m_listUserInfo = new ArrayList<ImsUserInfo>();
    private final List<ImsNewsAlertMark> m_listNewsAlertMark = new NewsAlertMarkList();

    public long GetLocalUserID() {
        return m_ulLocalUserID;
    }

    public void SetLocalUserID(long userId) {
        m_ulLocalUserID = userId;
    }

    /** The user's friends (never null). */
    public List<ImsUserInfo> getImsUserInfoList() {
        return m_listUserInfo;
    }

    public void SetUserInfoList(List<ImsUserInfo> list) {
        m_listUserInfo.clear();
        if (list != null) {
            m_listUserInfo.addAll(list);
        }
    }

    public boolean IsMyFriend(long userId) {
        return GetUserInfo(userId) != null;
    }

    public ImsUserInfo GetUserInfo(long userId) {
        for (ImsUserInfo info : m_listUserInfo) {
            if (info != null && info.m_ulUserID == userId) {
                return info;
            }
        }
        return null;
    }

    /**
     * The user's policy subscriptions. Screens read and append to this very list; a subscription
     * that it already holds (same place, department, type, province, city and district) is not
     * added twice.
     */
    public List<ImsNewsAlertMark> GetNewsAlertMark() {
        return m_listNewsAlertMark;
    }

    public void SetNewsAlerts(List<ImsNewsAlert> alerts) {
        m_listNewsAlertMark.clear();
        if (alerts == null) {
            return;
        }
        for (ImsNewsAlert alert : alerts) {
            ImsNewsAlertMark mark = new ImsNewsAlertMark();
            mark.m_imsNewsAlert = alert;
            m_listNewsAlertMark.add(mark);
        }
    }

    public void Clear() {
        m_ulLocalUserID = 0;
        m_listUserInfo.clear();
        m_listNewsAlertMark.clear();
    }

    /** A list of marks that skips a mark equal to one it holds. */
    private static class NewsAlertMarkList extends ArrayList<ImsNewsAlertMark> {
        @Override
        public boolean add(ImsNewsAlertMark mark) {
            if (holds(mark)) {
                return false;
            }
            return super.add(mark);
        }

        @Override
        public boolean addAll(Collection<? extends ImsNewsAlertMark> marks) {
            boolean changed = false;
            for (ImsNewsAlertMark mark : marks) {
                changed |= add(mark);
            }
            return changed;
        }

        private boolean holds(ImsNewsAlertMark mark) {
            if (mark == null || mark.m_imsNewsAlert == null) {
                return false;
            }
            for (ImsNewsAlertMark held : this) {
                if (held != null && held.m_imsNewsAlert != null && same(held.m_imsNewsAlert, mark.m_imsNewsAlert)) {
                    return true;
                }
            }
            return false;
        }

        private static boolean same(ImsNewsAlert a, ImsNewsAlert b) {
            return eq(a.m_strPlace, b.m_strPlace) && eq(a.m_strDepartment, b.m_strDepartment)
                    && eq(a.m_strType, b.m_strType) && eq(a.m_strProvince, b.m_strProvince)
                    && eq(a.m_strCity, b.m_strCity) && eq(a.m_strDistrict, b.m_strDistrict);
        }

        /** null and "" count as the same (screens turn one into the other). */
        private static boolean eq(String a, String b) {
            return (a == null ? "" : a).equals(b == null ? "" : b);
        }
    }
}

package cn.melsatro.model;

import java.util.Comparator;

/**
 * 订阅排序：中央在前，地方按省、市、区由大到小（未填的级别在前），同级按部门。
 */
public class ImsNewsSubscribeComparator implements Comparator<ImsNewsAlertMark> {

    @Override
    public int compare(ImsNewsAlertMark l, ImsNewsAlertMark r) {
        return key(l.m_imsNewsAlert).compareTo(key(r.m_imsNewsAlert));
    }

    private static String key(ImsNewsAlert a) {
        return ("中央".equals(a.m_strPlace) ? "0" : "1") + "\u0001" + text(a.m_strProvince) + "\u0001" + text(a.m_strCity)
                + "\u0001" + text(a.m_strDistrict) + "\u0001" + text(a.m_strDepartment);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}

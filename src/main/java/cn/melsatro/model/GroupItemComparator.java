/*
 * Orders group info objects by group name in descending order, then by creation time in ascending
 * order.
 */
package cn.melsatro.model;

import java.util.Comparator;

public class GroupItemComparator implements Comparator<ImsGroupInfo> {

    @Override
    public int compare(ImsGroupInfo lhs, ImsGroupInfo rhs) {
        String lName = lhs.m_szGroupName;
        String rName = rhs.m_szGroupName;
        long lCreatTime = lhs.m_ulCreateTime;
        long rCreatTime = rhs.m_ulCreateTime;
        int sort = 0;
        // When this guard returns 0, the pair counts as equal, so the order between those two
        // items depends on the sort's own handling of ties.
        if ((lName == null) || (lName != null && lName.equals("")) || rName == null) { // 左侧组名为空或右侧组名为 null 时视为相等
            return sort;
        }
        if (!rName.equals(lName)) {
            // The right name is compared against the left, which reverses the usual order: lhs "a"
            // and rhs "b" give a positive result, so "b" sorts first.
            sort = rName.compareTo(lName);
        }
        else {
            if (lCreatTime != rCreatTime) {
                // For times 100 and 40, the result is 60, so the older group comes first.
                sort = (int) (lCreatTime - rCreatTime);
            }
        }
        return sort;
    }

}

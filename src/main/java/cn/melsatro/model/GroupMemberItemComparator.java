/*
 * Orders group members by status, lowest first, breaking ties by user name.
 */
package cn.melsatro.model;

import java.util.Comparator;

public class GroupMemberItemComparator implements Comparator<ImsGroupMemberItem> {

	@Override
	public int compare(ImsGroupMemberItem lhs, ImsGroupMemberItem rhs) {
		short lstatus = lhs.m_imsUserInfo.m_usStatus;
		// Status 0 is mapped to 4, so for statuses 0 and 2 the result is 4 minus 2, which is 2,
		// and the member with status 2 comes first.
		if (lstatus == 0) lstatus = 4;
		short rstatus = rhs.m_imsUserInfo.m_usStatus;
		if (rstatus == 0) rstatus = 4;
		return (lstatus == rstatus) ? lhs.m_imsUserInfo.m_szUserName.compareTo(rhs.m_imsUserInfo.m_szUserName) : (lstatus - rstatus);
	}

}

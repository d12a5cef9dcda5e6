/*
 * Orders users by status ascending, counting status 0 as 4, then by user name; statuses 0 and 2
 * give 4-2=2, so the status-2 user sorts first.
 */
package cn.melsatro.model;

import java.util.Comparator;

public class UserItemComparator implements Comparator<ImsUserItem>
{
	@Override
	public int compare(ImsUserItem l, ImsUserItem r) {
		
		// 状态为0时按状态4排序
		short lStatus = l.m_ImsUserInfo.m_usStatus==0 ? 
                4 : l.m_ImsUserInfo.m_usStatus;
        short rStatus = r.m_ImsUserInfo.m_usStatus==0 ? 
                4 : r.m_ImsUserInfo.m_usStatus;
		
        return lStatus==rStatus ? 
        		l.m_ImsUserInfo.m_szUserName.compareTo(r.m_ImsUserInfo.m_szUserName) : 
        		lStatus-rStatus;
	}
}

/*
 * Plain public holder of three long values and a boolean, with no behaviour.
 */
package cn.melsatro.model;

public class ImsAckMessage {
	public long m_ulToId;
	public long m_ulRowId;
	public boolean m_bIsUser;
	public long m_ulTime;
}

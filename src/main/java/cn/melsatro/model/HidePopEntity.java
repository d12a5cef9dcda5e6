/*
 * Serializable id and name pair. The one-argument constructor sets only the id, leaving the name
 * null.
 */
package cn.melsatro.model;

import java.io.Serializable;

public class HidePopEntity implements Serializable{
	private String m_szName;
	private String m_szId;
	public HidePopEntity(){
	}
	public HidePopEntity(String Id){
		this.m_szId = Id;
	}
	public String getId(){
		return m_szId;
	}
	public void setId(String Id){
		m_szId=Id;
	}
	public String getName(){
		return m_szName;
	}
	public void setName(String Name){
		m_szName = Name;
	}
	
}

/*
 * Pairs a display name with an image given as a String and a checked flag. Built from the name
 * alone, it leaves the image null and the flag false.
 */
package cn.melsatro.model;

public class GridItemTool {
	private String m_nImage = null;
	private String m_szName = null;
	/**
	 * Public, so code may change it directly as well as through setM_IsCheck.
	 */
	public boolean m_IsCheck;
	
	public GridItemTool(String name, String image) {
		m_szName = name;
		m_nImage = image;
	}
	public GridItemTool(String name, String image,boolean m_IsCheck) {
		m_szName = name;
		m_nImage = image;
		this.m_IsCheck = m_IsCheck;
	}
	
	public GridItemTool(String name) {
		m_szName = name;
	}
	
	
	
	public String getImage() {
		return m_nImage;
	}

	public void setImage(String image) {
		m_nImage = image;
	}

	public void setName(String name) {
		m_szName = name;
	}
	
	public String getName() {
		return m_szName;
	}
	public boolean isM_IsCheck() {
		return m_IsCheck;
	}
	public void setM_IsCheck(boolean m_IsCheck) {
		this.m_IsCheck = m_IsCheck;
	}
}

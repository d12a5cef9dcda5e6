/*
 * Pairs a display name with an int image value and a checked flag. The one-argument constructor
 * leaves the image at 0 and the flag false.
 */
package cn.melsatro.model;

public class GridItem {
	private int m_nImage = 0;
	private String m_szName = null;
	/**
	 * Public as well as exposed through isM_IsCheck and setM_IsCheck, so direct writes and setter
	 * writes affect the same state.
	 */
	public boolean m_IsCheck;
	
	public GridItem(String name, int image) {
		m_szName = name;
		m_nImage = image;
	}
	public GridItem(String name, int image,boolean m_IsCheck) {
		m_szName = name;
		m_nImage = image;
		this.m_IsCheck = m_IsCheck;
	}
	
	public GridItem(String name) {
		m_szName = name;
	}
	
	
	public void setImage(int image) {
		m_nImage = image;
	}
	
	public int getImage() {
		return m_nImage;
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

package cn.melsatro.model;

public class HomeAD {
	public String m_strType;          //广告类型 
	public String m_strImage;         //广告图片
	public String m_strPacket;        //广告数据包
	public String m_strTarget;        //广告目标窗口
	/**
	 * Starts as an empty instance, so it is only null if the setter is given null.
	 */
	public MapParamaters m_mapParamaters = new MapParamaters();
	
	public String getStrType() {
		return m_strType;
	}
	public void setStrType(String strType) {
		this.m_strType = strType;
	}
	public String getStrImage() {
		return m_strImage;
	}
	public void setStrImage(String strImage) {
		this.m_strImage = strImage;
	}
	public String getStrPacket() {
		return m_strPacket;
	}
	public void setStrPacket(String strPacket) {
		this.m_strPacket = strPacket;
	}
	public String getStrTarget() {
		return m_strTarget;
	}
	public void setStrTarget(String strTarget) {
		this.m_strTarget = strTarget;
	}
	
	public MapParamaters getMapParamaters() {
		return m_mapParamaters;
	}
	/**
	 * Replaces the whole parameter object; null is accepted.
	 */
	public void setMapParamaters(MapParamaters mapParamaters) {
		this.m_mapParamaters = mapParamaters;
	}
	/**
	 * Non-static inner class. Each instance holds a reference to a HomeAD and can only be created
	 * through one, as in ad.new MapParamaters().
	 */
	public class MapParamaters {
		public MapParamaters() {
			
		}
		public String idName;
		public String meetingid;
		/**
		 * 获取 idName
		 * @return the idName
		 */
		public String getIdName() {
			return idName;
		}
		/**
		 * 设置 idName
		 * @param idName the idName to set
		 */
		public void setIdName(String idName) {
			this.idName = idName;
		}
		/**
		 * 获取 meetingid
		 * @return the meetingid
		 */
		public String getMeetingid() {
			return meetingid;
		}
		/**
		 * 设置 meetingid
		 * @param meetingid the meetingid to set
		 */
		public void setMeetingid(String meetingid) {
			this.meetingid = meetingid;
		}
		
		
	}
	
	
	

}

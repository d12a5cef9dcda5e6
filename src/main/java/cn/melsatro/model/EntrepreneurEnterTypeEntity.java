/*
 * Pairs a platform org type string with a long count of service orgs, exposed both as public
 * fields and through plain getters and setters.
 */
package cn.melsatro.model;

public class EntrepreneurEnterTypeEntity {
    //平台机构类型
    public String m_szOrgType;
    //服务机构数量
    public long m_ulOrgNum;

    public String getM_szOrgType() {
        return m_szOrgType;
    }

    public void setM_szOrgType(String m_szOrgType) {
        this.m_szOrgType = m_szOrgType;
    }

    /**
     * Starts at 0 when never set.
     */
    public long getM_ulOrgNum() {
        return m_ulOrgNum;
    }

    public void setM_ulOrgNum(long m_ulOrgNum) {
        this.m_ulOrgNum = m_ulOrgNum;
    }
}

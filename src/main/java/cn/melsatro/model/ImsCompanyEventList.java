/*
 * Wraps a list of ImsCompany objects so the list can be passed around as one object.
 */
package cn.melsatro.model;

import java.util.ArrayList;
import java.util.List;

public class ImsCompanyEventList {
    private ArrayList<ImsCompany> m_list;

    public ImsCompanyEventList(List<ImsCompany> list) {
        // The argument must be an ArrayList, or the cast throws ClassCastException. The reference
        // is stored without copying.
        m_list = (ArrayList<ImsCompany>) list;
    }

    public ImsCompanyEventList(String key, int type) {
    }

    public ArrayList<ImsCompany> getM_list() {
        return m_list;
    }

    public void setM_list(ArrayList<ImsCompany> m_list) {
        this.m_list = m_list;
    }
}

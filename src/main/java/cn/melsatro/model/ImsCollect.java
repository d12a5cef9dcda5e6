/*
 * Holds one serializable collection entry: a category string, a creation time, a related id, and a
 * nested ImsCollect1 with the item details. The nested type is also Serializable, so the whole
 * entry can be serialized.
 */
package cn.melsatro.model;

import java.io.Serializable;

public class ImsCollect  implements Serializable {

    /**
     * category : 3
     * createtime : 2016-08-24 09:30:15
     * relid : f0ae7399-2de2-4afc-a6fb-0c05c926bb6d
     * value : {"m_ulViewCount":0,"m_strField":"null","m_strType":"null","m_ulIsCollection":1,"m_szProvince":"null","m_szTechnologyID":"f0ae7399-2de2-4afc-a6fb-0c05c926bb6d","m_strKeyword":"null","m_ulAddTime":1470886215,"m_ulDate":1470886215,"m_szType":"null","m_szDepartment":"null","m_szIndustry":"null","m_strTitle":"呵呵呵","m_szCity":"null","m_szTitle":"null"}
     */


    public String category;
    public String createtime;
    public String relId;
    public ImsCollect1 value;

    /**
     * Not marked transient, so the selection state is serialized along with the data and starts
     * out false.
     */
    public boolean m_bSelected = false;


}

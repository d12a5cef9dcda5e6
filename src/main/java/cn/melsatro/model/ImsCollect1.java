/*
 * Holds the details of one collected item as a flat, serializable set of public fields, with no
 * methods. The fields cover several item kinds in one type; the existing comments group some of
 * them as craft package, finance package and project fields. A field that does not apply to an
 * item simply stays at its default.
 */
package cn.melsatro.model;

import java.io.Serializable;

public class ImsCollect1 implements Serializable{
    /**
     * m_ulViewCount : 0
     * m_strField : null
     * m_strType : null
     * m_ulIsCollection : 1
     * m_szProvince : null
     * m_szTechnologyID : f0ae7399-2de2-4afc-a6fb-0c05c926bb6d
     * m_strKeyword : null
     * m_ulAddTime : 1470886215
     * m_ulDate : 1470886215
     * m_szType : null
     * m_szDepartment : null
     * m_szIndustry : null
     * m_strTitle : 呵呵呵
     * m_szCity : null
     * m_szTitle : null
     */

    public long m_ulAddTime;
    /**
     * Both time fields are longs and default to 0 when absent. The text fields default to null.
     */
    public long m_ulDate;
    public String m_szDepartment;
    public String m_szIndustry;
    /**
     * Kept as a String even though its name suggests a count, so callers must convert it to get a
     * number.
     */
    public String m_ulViewCount;
    public String m_szCity;
    public String m_strTitle;
    public String m_strType;
    public String m_szType;
    /**
     * An int flag that defaults to 0 when never set.
     */
    public int m_ulIsCollection;
    public String m_szProvince;
    public String m_szTechnologyID;
    public String m_szNewsID;
    public String m_strField;

    public String m_strKeyword;

    public String m_szTitle;

    public String tollStandard;

    public String originalPrice;

    public String purpose;

    public String org_ScopeBussiness;

    public String imgHead;

    public String cityId;

    public String base_Id;

    public String base_CreateTime;

    public String sortNo;

    public String m_szPolicypic;

    public String image;

    public String base_Name;

    public String baseId;

    public String baseName;

    public String user_Count;

    public String favorited_Count;

    /**
     * The only floating-point field in the type; it defaults to 0.0.
     */
    public double rate_Reputation;

    public String logo;

    public String banner;

    public String brief;

    public String imageUrl;

    //craftpackage
    public String title;


    //financePackage
    public String pics;

    public String pic;


    public String city;

    public String province;

    public String district;

    public String industry;

    public String financeType;

    public String budgetAmount;

    public String targetAmount;

    public String investType;

    public String financeStep;

    public String statusType;

    public String financeIntroduction;

    public String investScale;

    public String startTime;



    //project
    public String industryType;

    public String scale;

    /**
     * typeCost, leaseState and ticketPriceType are numeric and default to 0. Every other project
     * field is a String that defaults to null.
     */
    public int typeCost;

    public String ticketOvertime;

    public String repaymentMethod;

    public String loanTerm;

    public String loanLimit;

    public int leaseState;

    public long ticketPriceType;

}

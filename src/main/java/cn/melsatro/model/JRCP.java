/*
 * Plain data bean for one record. It holds a base id and name, an address with province, city and
 * district ids, audit fields, contact details, counts, a type name, an image URL and a nested
 * product-introduction bean. Every field is private and reached only through a matching getter and
 * setter with no checks or conversions. Each getter therefore returns exactly what was last set,
 * or null or 0 if nothing was. Most ids and all times are strings; type, audit_Id, audit_Status,
 * viewCount and ulFavouriteCount are ints.
 */
package cn.melsatro.model;

public class JRCP {

    private String base_Id;
    private String base_Name;
    private String address;
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * No range is enforced; setType stores any int, and a bean whose type was never set reports 0.
     */
    private int type;
    private String authentication_Id;
    private int audit_Id;
    private int audit_Status;
    /**
     * Like base_CreateTime and base_UpdateTime, this is a raw string; nothing in the class parses
     * or checks its format.
     */
    private String audit_Time;
    private String id_Creator;
    private String base_CreateTime;
    private String base_UpdateTime;
    private String link_Name;
    private String phone;
    private String email;
    private String nonGoveType;
    private int viewCount;
    /**
     * Stored as an int, so the largest count it can hold is 2,147,483,647.
     */
    private int ulFavouriteCount;
    /**
     * Stored independently of the numeric type field; setting one never changes the other.
     */
    private String typename;
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getUlFavouriteCount() {
        return ulFavouriteCount;
    }

    public void setUlFavouriteCount(int ulFavouriteCount) {
        this.ulFavouriteCount = ulFavouriteCount;
    }

    /**
     * Reference to the nested bean. It is null until setJr_ProductIntroduction is called, so code
     * reading its parts must check for null first.
     */
    private JrProductIntroductionBean jr_ProductIntroduction;

    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAudit_Id() {
        return audit_Id;
    }

    public void setAudit_Id(int audit_Id) {
        this.audit_Id = audit_Id;
    }

    public int getAudit_Status() {
        return audit_Status;
    }

    public void setAudit_Status(int audit_Status) {
        this.audit_Status = audit_Status;
    }

    public String getAuthentication_Id() {
        return authentication_Id;
    }

    public void setAuthentication_Id(String authentication_Id) {
        this.authentication_Id = authentication_Id;
    }

    public String getBase_CreateTime() {
        return base_CreateTime;
    }

    public void setBase_CreateTime(String base_CreateTime) {
        this.base_CreateTime = base_CreateTime;
    }

    public String getBase_Name() {
        return base_Name;
    }

    public void setBase_Name(String base_Name) {
        this.base_Name = base_Name;
    }

    public String getBase_UpdateTime() {
        return base_UpdateTime;
    }

    public void setBase_UpdateTime(String base_UpdateTime) {
        this.base_UpdateTime = base_UpdateTime;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId_Creator() {
        return id_Creator;
    }

    public void setId_Creator(String id_Creator) {
        this.id_Creator = id_Creator;
    }

    public String getLink_Name() {
        return link_Name;
    }

    public void setLink_Name(String link_Name) {
        this.link_Name = link_Name;
    }

    public String getNonGoveType() {
        return nonGoveType;
    }

    public void setNonGoveType(String nonGoveType) {
        this.nonGoveType = nonGoveType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public JrProductIntroductionBean getJr_ProductIntroduction() {
        return jr_ProductIntroduction;
    }

    /**
     * Stores the given reference itself, so later changes made through that reference are visible
     * through getJr_ProductIntroduction.
     */
    public void setJr_ProductIntroduction(JrProductIntroductionBean jr_ProductIntroduction) {
        this.jr_ProductIntroduction = jr_ProductIntroduction;
    }

    public String getAudit_Time() {
        return audit_Time;
    }

    public void setAudit_Time(String audit_Time) {
        this.audit_Time = audit_Time;
    }

    /**
     * A static nested class, so it can be created without a JRCP instance. Its four text fields
     * stay null until set.
     */
    public static class JrProductIntroductionBean {

        /**
         * This base_Id is separate from JRCP's own base_Id; setting one does not update the other.
         */
        private String base_Id;
        private String financeIntroduction;
        private String businessPlan;
        private String teamIntroduction;

        public String getBase_Id() {
            return base_Id;
        }

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getFinanceIntroduction() {
            return financeIntroduction;
        }

        public void setFinanceIntroduction(String financeIntroduction) {
            this.financeIntroduction = financeIntroduction;
        }

        public String getBusinessPlan() {
            return businessPlan;
        }

        public void setBusinessPlan(String businessPlan) {
            this.businessPlan = businessPlan;
        }

        public String getTeamIntroduction() {
            return teamIntroduction;
        }

        public void setTeamIntroduction(String teamIntroduction) {
            this.teamIntroduction = teamIntroduction;
        }
    }

}

/*
 * Private fields with getters and no setters, so only code that writes fields directly fills them.
 * The field names must match the answer's keys exactly, underscores included (base_Name,
 * id_Creator, jr_ProductIntroduction). Any key that is missing leaves its field null or 0.
 */
package cn.melsatro.model;

/**
 * 金融产品详情（v1/jrproduct/{baseid}）。provinceId / cityId / districtId 是地名文本，页面把它们和
 * address 直接拼接。id_Creator 是发布者的用户ID（long，交给 CMTool.jumpContact）；
 * isCollection 为 1 表示当前用户已收藏。
 */
public class JRCPDetail {

    private String base_Name;
    private String agencyname;
    private String typename;
    private String phone;
    private String email;
    private String provinceId;
    private String cityId;
    private String districtId;
    private String address;
    private String imageUrl;
    /**
     * Stays 0 when the answer omits the creator.
     */
    private long id_Creator;
    /**
     * The same flag as InvestOrg.isCollection: only 1 means collected, and it defaults to 0.
     */
    private int isCollection;
    /**
     * A nested object with no initializer. It stays null unless the answer carries it, so check it
     * before calling its getters.
     */
    private JrProductIntroductionBean jr_ProductIntroduction;

    public String getBase_Name() {
        return base_Name;
    }

    public String getAgencyname() {
        return agencyname;
    }

    public String getTypename() {
        return typename;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getAddress() {
        return address;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getId_Creator() {
        return id_Creator;
    }

    public int getIsCollection() {
        return isCollection;
    }

    /**
     * Returns the stored object itself, not a copy, so every caller shares that one instance.
     */
    public JrProductIntroductionBean getJr_ProductIntroduction() {
        return jr_ProductIntroduction;
    }

    /**
     * 产品介绍的三段文字，分别填入详情页的三个标签页。
     */
    public static class JrProductIntroductionBean {

        /**
         * One string per tab. Each stays null when its key is missing.
         */
        private String financeIntroduction;
        private String businessPlan;
        private String teamIntroduction;

        public String getFinanceIntroduction() {
            return financeIntroduction;
        }

        public String getBusinessPlan() {
            return businessPlan;
        }

        public String getTeamIntroduction() {
            return teamIntroduction;
        }
    }
}

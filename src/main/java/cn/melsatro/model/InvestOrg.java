/*
 * Private fields with getters and no setters. Nothing in the class can set them, so only code that
 * writes fields directly, such as a reflective JSON parser, fills them. To the rest of the code an
 * instance is read-only, and each field name must match its JSON key exactly.
 */
package cn.melsatro.model;

/**
 * 金融机构列表中的一条（v1/investOrg），也是机构详情（v1/investOrg/detail）。
 * province / city / district 是地名文本；brief 是 HTML；isCollection 为 1 表示当前用户已收藏。
 */
public class InvestOrg {

    private String baseId;
    private String baseName;
    private String logo;
    private String industry;
    private String investType;
    private String investMode;
    private String investScale;
    private String province;
    private String city;
    private String district;
    private String address;
    private String phone;
    private String email;
    /**
     * HTML has to be rendered, for example with Html.fromHtml or a WebView; set as plain text, its
     * tags would show.
     */
    private String brief;
    /**
     * An int, not a boolean: test it against 1. Any other value, including the default 0 when the
     * key is missing, means not collected.
     */
    private int isCollection;

    public String getBaseId() {
        return baseId;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getLogo() {
        return logo;
    }

    public String getIndustry() {
        return industry;
    }

    public String getInvestType() {
        return investType;
    }

    public String getInvestMode() {
        return investMode;
    }

    public String getInvestScale() {
        return investScale;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getBrief() {
        return brief;
    }

    public int getIsCollection() {
        return isCollection;
    }
}

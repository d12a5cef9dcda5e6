/*
 * Holds every field of an RCDemand row (id, position, both salary bounds, place, experience,
 * education, company) plus work nature, photo, field, body text and contact details. Getters only,
 * so only code that writes fields directly fills it, and missing keys leave null.
 */
package cn.melsatro.model;

/**
 * 人才需求详情（v1/rc/RCDemandDetails）。base_CreateTime 是日期文本，content 是 HTML。
 */
public class RCDemandDetail {

    private String base_Id;
    private String base_CreateTime;
    private String positionName;
    /**
     * Text like RCDemand.salary1; parse it before comparing it as a number.
     */
    private String salary1;
    private String salary2;
    private String workNature;
    private String experience;
    private String education;
    private String photo;
    private String companyName;
    private String field;
    private String province;
    private String city;
    private String district;
    private String content;
    /**
     * Contact person, phone and email are plain text; any of them is null when the answer leaves
     * it out.
     */
    private String contacts;
    private String phone;
    private String email;

    public String getBase_Id() {
        return base_Id;
    }

    public String getBase_CreateTime() {
        return base_CreateTime;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getSalary1() {
        return salary1;
    }

    public String getSalary2() {
        return salary2;
    }

    public String getWorkNature() {
        return workNature;
    }

    public String getExperience() {
        return experience;
    }

    public String getEducation() {
        return education;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getField() {
        return field;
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

    public String getContent() {
        return content;
    }

    public String getContacts() {
        return contacts;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}

package cn.melsatro.model;

/**
 * 人才需求列表中的一条（v1/rc/RCDemands）。薪资上下限是文本。
 */
public class RCDemand {

    private String base_Id;
    private String positionName;
    /**
     * Kept as text. Parse it before any numeric comparison, since as strings "10000" sorts before
     * "8000".
     */
    private String salary1;
    private String salary2;
    private String province;
    private String city;
    private String district;
    private String experience;
    private String education;
    private String companyName;

    public String getBase_Id() {
        return base_Id;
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

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getExperience() {
        return experience;
    }

    public String getEducation() {
        return education;
    }

    public String getCompanyName() {
        return companyName;
    }
}

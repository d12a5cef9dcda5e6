/*
 * Holds one equipment record as a serializable bag of public fields, with no methods, so callers
 * read and write the fields directly. Every value is kept as a String, including times, prices and
 * counts. Nothing here parses or checks these values.
 */
package cn.melsatro.model;

import java.io.Serializable;

public class EquipmentEntity implements Serializable{

    /**
     * The only numeric field; it defaults to 0 when never assigned, while each String field
     * defaults to null.
     */
    public long creator;
    public String verificationStatus;
    public String model;
    public String sortNo;
    public String technicalIndex;
    public String audit_Time;
    public String audit_Status;
    public String contacts;
    public String phone;
    public String reformCompany;
    public String reformTime;
    public String manufacturer;
    public String manufacturerPhone;
    public String reformDetail;
    public String buyTime;
    public String productionTime;
    public String originalPrice;
    public String nowState;
    public String serviceField;
    public String province;
    public String city;
    public String district;
    public String gongNeng;
    public String audit_Id;
    public String base_Id;
    public String base_Name;
    public String englishName;
    public String countryOfOrigin;
    public String incomeLast;
    public String runTimeLast;
    public String testCountLast;
    public String incomeForeign;
    public String runTimeForeign;
    public String testCountForeignt;
    public String sharedProvisions;
    public String entrust;
    public String classify;
    public String purpose;
    public String tollStandard;
    public String runTime;
    public String base_CreateTime;
    public String imgHead;
    
}

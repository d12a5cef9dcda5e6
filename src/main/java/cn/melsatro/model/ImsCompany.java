/*
 * Holds one company record. It is built either from a CmdPacket, by reading named attributes, or
 * from an Android Parcel. The static parse method turns a list of raw strings into companies
 * through CmdPacket. writeToParcel and the Parcel constructor must handle fields in the same
 * order, and CREATOR links them so Android can rebuild objects. Equality depends only on the
 * company id.
 */
package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.melsatro.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class ImsCompany implements Parcelable {
    public long m_ulCorpid;             //企业ID
    public String m_strCorpname;        //企业名称
    public String m_strIndustry;        //所属行业
    public String m_strTechfield;       //技术领域
    public String m_strContactname;     //联系人
    public String m_strTelephone;       //联系人电话
    public String m_strMobile;          //联系人手机
    public String m_strEmail;           //联系人邮箱
    public String m_strProvince;        //省
    public String m_strCity;            //市
    public String m_strRegion;          //区
    public String m_strRegAddress;      //经营地址
    public String m_strZipcode;         //邮编
    public String m_strRegcapital;      //注册资金
    public String m_strScope;           //经营范围
    public String m_strProduct;         //主要产品
    public String m_strIntro;           //公司简介
    public long m_ulEmployee;//员工人数
    /**
     * Stored as a long, like the employee count, and read with GetAttribUL rather than GetAttrib.
     */
    public long m_ulHightech;//高科技

    public long m_ulUserID;             //创建者ID
    public String m_strUserstatus;          //审核状态
    public long m_ulRegtime;            //注册时间



    /**
     * A selection flag. The CmdPacket constructor never sets it, so it stays false there, but it
     * is written to and restored from parcels.
     */
    public boolean isCheck = false;

    public ImsCompany() {

    }

    /**
     * Two companies are equal when both are exactly ImsCompany and share m_ulCorpid, so two
     * objects with id 7 and different names count as equal. A subclass instance with the same id
     * is not equal, because getClass differs. A null argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        // This branch sets true but does not return, so the checks below still run; for the same
        // object they also end true.
        if (this == obj)
            result = true;
        if (obj == null)
            result = false;
        else {
            if (getClass() != obj.getClass()) {
                result = false;
            }
            else {
                ImsCompany other = (ImsCompany) obj;
                if (this.m_ulCorpid != other.m_ulCorpid) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Every field except isCheck is read from a named attribute. Ids, times, the employee count
     * and the high-tech value go through GetAttribUL, and the rest are Strings.
     */
    public ImsCompany(CmdPacket cmdPacket) {
        m_ulCorpid = cmdPacket.GetAttribUL("corpid");
        m_strCorpname = cmdPacket.GetAttrib("corpname");
        m_strIndustry = cmdPacket.GetAttrib("industry");
        m_strTechfield = cmdPacket.GetAttrib("techfield");
        m_strContactname = cmdPacket.GetAttrib("contactname");
        m_strTelephone = cmdPacket.GetAttrib("telephone");
        m_strMobile = cmdPacket.GetAttrib("mobile");
        m_strEmail = cmdPacket.GetAttrib("email");
        m_strProvince = cmdPacket.GetAttrib("province");
        m_strCity = cmdPacket.GetAttrib("city");
        m_strRegion = cmdPacket.GetAttrib("region");
        m_strRegAddress = cmdPacket.GetAttrib("regaddress");
        m_strZipcode = cmdPacket.GetAttrib("zipcode");
        m_ulRegtime = cmdPacket.GetAttribUL("regtime");

        m_strRegcapital = cmdPacket.GetAttrib("regcapital");
        m_strScope = cmdPacket.GetAttrib("scope");
        m_strProduct = cmdPacket.GetAttrib("product");
        m_strIntro = cmdPacket.GetAttrib("intro");
        m_ulUserID = cmdPacket.GetAttribUL("userid");
        m_ulEmployee = cmdPacket.GetAttribUL("employee");
        m_ulHightech = cmdPacket.GetAttribUL("hightech");


        m_strUserstatus = cmdPacket.GetAttrib("userstatus");


    }

    /**
     * Each element must be a String, or the cast throws ClassCastException. Each string is loaded
     * into a new CmdPacket and turned into one company, so the output keeps the input order, and
     * an empty input gives an empty list.
     */
    public static List<ImsCompany> parse(ArrayList jsonArray) {
        List<ImsCompany> list = new ArrayList<ImsCompany>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            ImsCompany entity = new ImsCompany(cmdPacket);
            list.add(entity);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 23 values: the id first, then 16 strings, then the user id, high-tech value,
        // employee count and registration time as longs, then the status string and a check byte.
        // This order differs from the field declarations, and the Parcel constructor must match it
        // exactly.
        dest.writeLong(this.m_ulCorpid);
        dest.writeString(this.m_strCorpname);
        dest.writeString(this.m_strIndustry);
        dest.writeString(this.m_strTechfield);
        dest.writeString(this.m_strContactname);
        dest.writeString(this.m_strTelephone);
        dest.writeString(this.m_strMobile);
        dest.writeString(this.m_strEmail);
        dest.writeString(this.m_strProvince);
        dest.writeString(this.m_strCity);
        dest.writeString(this.m_strRegion);
        dest.writeString(this.m_strRegAddress);
        dest.writeString(this.m_strZipcode);
        dest.writeString(this.m_strRegcapital);
        dest.writeString(this.m_strScope);
        dest.writeString(this.m_strProduct);
        dest.writeString(this.m_strIntro);
        dest.writeLong(this.m_ulUserID);
        dest.writeLong(this.m_ulHightech);
        dest.writeLong(this.m_ulEmployee);
        dest.writeLong(this.m_ulRegtime);
        dest.writeString(this.m_strUserstatus);
        // The boolean is written as byte 1 for true and 0 for false; the reader turns any nonzero
        // byte back into true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel value for value; swapping any two reads here, such as hightech and
     * employee, would silently put each number in the other field.
     */
    protected ImsCompany(Parcel in) {
        this.m_ulCorpid = in.readLong();
        this.m_strCorpname = in.readString();
        this.m_strIndustry = in.readString();
        this.m_strTechfield = in.readString();
        this.m_strContactname = in.readString();
        this.m_strTelephone = in.readString();
        this.m_strMobile = in.readString();
        this.m_strEmail = in.readString();
        this.m_strProvince = in.readString();
        this.m_strCity = in.readString();
        this.m_strRegion = in.readString();
        this.m_strRegAddress = in.readString();
        this.m_strZipcode = in.readString();
        this.m_strRegcapital = in.readString();
        this.m_strScope = in.readString();
        this.m_strProduct = in.readString();
        this.m_strIntro = in.readString();
        this.m_ulUserID = in.readLong();
        this.m_ulHightech = in.readLong();
        this.m_ulEmployee = in.readLong();
        this.m_ulRegtime = in.readLong();
        this.m_strUserstatus = in.readString();
        this.isCheck = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild one company and newArray to size an array of the
     * type.
     */
    public static final Creator<ImsCompany> CREATOR = new Creator<ImsCompany>() {
        @Override
        public ImsCompany createFromParcel(Parcel source) {
            return new ImsCompany(source);
        }

        @Override
        public ImsCompany[] newArray(int size) {
            return new ImsCompany[size];
        }
    };
}

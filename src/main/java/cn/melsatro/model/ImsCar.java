/*
 * Carries one vehicle and trip plan record across Android components by implementing Parcelable.
 * writeToParcel writes 26 values: 24 strings, plus two longs in the 4th and 12th places. The
 * protected Parcel constructor reads them back in the same order, and CREATOR calls that
 * constructor when Android rebuilds an object. Adding or moving a field means changing both
 * methods at the same position, or every later value is read into the wrong field.
 */
package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImsCar implements Parcelable {

    /**
     * A public constant string for callers to use. Nothing in this class reads it.
     */
    public static final String PAR_KEY = "cn.cykjt.model.ImsCar";

    /** carid */
    public String m_szCarID;
    /** carnumber */
    public String m_szCarNumber;
    /** type */
    public String m_szCarType;
    /** cartype */
    public long m_ulCarPersons;
    /** driverid */
    public String m_szDriverID;

    /**
     * Has no descriptive comment of its own, but it travels in the 6th position of the parcel.
     */
    public String m_szCarStartPlace;
    /** drivername */
    public String m_szCarDriverName;
    /** drivegrade */
    public String m_szCarDriverReqTimes;
    /** drivephone */
    public String m_ulDriverPhoneNum;
    /** planid */
    public String m_szPlanID;
    /** plandate **/
    public String m_szPlanDays;
    /** plannum */
    public long m_ulPlanPersons;
    /** planstarttime */
    public String m_szPlanStartDate;
    /**  planendtime*/
    public String m_szPlanEndTime;
    /**  planstartplace*/
    public String m_szPlanStartPlace;
    /**  planendplace*/
    public String m_szPlanEndPlace;
    /**  plandriver*/
    public String m_szPlanDriver;
    /**  planremark*/
    public String m_szPlanRemark;
    /**  startkilometer*/
    public String m_szStartKilometer;
    /**  endkilometer*/
    public String m_szEndKilometer;
    /**  plancreatetime*/
    public String m_szPlanCreateTime;
    /**  planstatus*/
    public String m_szPlanStatus;
    /**  plancanceltime*/
    public String m_szPlanCancelTime;
    /**  planender*/
    public String m_szPlanEnder;
    /**
     * These last two fields are the 25th and 26th values in the parcel, written and read last.
     */
    public String m_szUserName;
    public String m_szIsFeedBack;

    /**
     * Leaves every String null and both long counts at 0.
     */
    public ImsCar() {
    }

    /**
     * Reads the values in the exact order writeToParcel writes them. The readLong calls must line
     * up with the two writeLong calls; otherwise the stream falls out of step from that point on.
     */
    protected ImsCar(Parcel in) {
        this.m_szCarID = in.readString();
        this.m_szCarNumber = in.readString();
        this.m_szCarType = in.readString();
        this.m_ulCarPersons = in.readLong();
        this.m_szDriverID = in.readString();
        this.m_szCarStartPlace = in.readString();
        this.m_szCarDriverName = in.readString();
        this.m_szCarDriverReqTimes = in.readString();
        this.m_ulDriverPhoneNum = in.readString();
        this.m_szPlanID = in.readString();
        this.m_szPlanDays = in.readString();
        this.m_ulPlanPersons = in.readLong();
        this.m_szPlanStartDate = in.readString();
        this.m_szPlanEndTime = in.readString();
        this.m_szPlanStartPlace = in.readString();
        this.m_szPlanEndPlace = in.readString();
        this.m_szPlanDriver = in.readString();
        this.m_szPlanRemark = in.readString();
        this.m_szStartKilometer = in.readString();
        this.m_szEndKilometer = in.readString();
        this.m_szPlanCreateTime = in.readString();
        this.m_szPlanStatus = in.readString();
        this.m_szPlanCancelTime = in.readString();
        this.m_szPlanEnder = in.readString();
        this.m_szUserName = in.readString();
        this.m_szIsFeedBack = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m_szCarID);
        dest.writeString(this.m_szCarNumber);
        dest.writeString(this.m_szCarType);
        dest.writeLong(this.m_ulCarPersons);
        dest.writeString(this.m_szDriverID);
        dest.writeString(this.m_szCarStartPlace);
        dest.writeString(this.m_szCarDriverName);
        dest.writeString(this.m_szCarDriverReqTimes);
        // Although its prefix suggests a number, this field is a String and is written with
        // writeString.
        dest.writeString(this.m_ulDriverPhoneNum);
        dest.writeString(this.m_szPlanID);
        dest.writeString(this.m_szPlanDays);
        dest.writeLong(this.m_ulPlanPersons);
        dest.writeString(this.m_szPlanStartDate);
        dest.writeString(this.m_szPlanEndTime);
        dest.writeString(this.m_szPlanStartPlace);
        dest.writeString(this.m_szPlanEndPlace);
        dest.writeString(this.m_szPlanDriver);
        dest.writeString(this.m_szPlanRemark);
        dest.writeString(this.m_szStartKilometer);
        dest.writeString(this.m_szEndKilometer);
        dest.writeString(this.m_szPlanCreateTime);
        dest.writeString(this.m_szPlanStatus);
        dest.writeString(this.m_szPlanCancelTime);
        dest.writeString(this.m_szPlanEnder);
        dest.writeString(this.m_szUserName);
        dest.writeString(this.m_szIsFeedBack);
    }

    /**
     * Android calls createFromParcel to rebuild one object and newArray to size an array of the
     * type.
     */
    public static final Creator<ImsCar> CREATOR = new Creator<ImsCar>() {
        @Override
        public ImsCar createFromParcel(Parcel source) {
            return new ImsCar(source);
        }

        @Override
        public ImsCar[] newArray(int size) {
            return new ImsCar[size];
        }
    };
}

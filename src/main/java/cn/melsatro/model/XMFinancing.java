/*
 * Carries one financing project listing, with its nested Introduction, between Android components
 * as a Parcelable. The only constructors shown read from a Parcel, so within this code instances
 * are rebuilt through CREATOR from bytes that writeToParcel produced. Both sides handle the same
 * 25 fields in the same order, strings and ints first and the introduction last, and any field
 * added to one method must be added at the same position in the other.
 */
package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class XMFinancing implements Parcelable {

    /**
     * base_Id : 项目id
     * address : address
     * audit_Id : 审核人
     * audit_Status : 审核状态
     * audit_Time : 审核时间
     * authentication_Id : 认证id
     * base_CreateTime : 创建时间
     * base_UpdateTime : 更新时间
     * cityId : cityId
     * districtId : districtId
     * email : email
     * financeStep : financeStep
     * financeType : financeType
     * id_Creator : 提供者
     * industry : industry
     * link_Name : 联系人
     * phone : phone
     * provinceId : provinceId
     * scale : scale
     * title : title
     * viewCount : 浏览次数
     * logo : logo
     * brief : brief
     * introduction : {"base_Id": "Id","businessPlan": "", "financeIntroduction": "", "teamIntroduction": ""}
     * isCollection : 0-无收藏，1-有收藏
     */


    public String base_Id;
    public String address;
    /**
     * audit_Id, audit_Status, id_Creator, viewCount and isCollection are the only int fields; each
     * goes through writeInt and readInt.
     */
    public int audit_Id;
    public int audit_Status;
    public String audit_Time;
    public String authentication_Id;
    public String base_CreateTime;
    public String base_UpdateTime;
    public String cityId;
    public String districtId;
    public String email;
    public String financeStep;
    public String financeType;
    public int id_Creator;
    public String industry;
    public String link_Name;
    public String phone;
    public String provinceId;
    public String scale;
    public String title;
    public int viewCount;
    public String logo;
    public String brief;
    /**
     * Nested object parcelled as a whole; a null introduction round-trips as null.
     */
    public Introduction introduction;
    public int isCollection;

    /**
     * Mirrors writeToParcel field for field; isCollection is read before introduction because it
     * is written before it, unlike the declaration order.
     */
    protected XMFinancing(Parcel in) {
        base_Id = in.readString();
        address = in.readString();
        audit_Id = in.readInt();
        audit_Status = in.readInt();
        audit_Time = in.readString();
        authentication_Id = in.readString();
        base_CreateTime = in.readString();
        base_UpdateTime = in.readString();
        cityId = in.readString();
        districtId = in.readString();
        email = in.readString();
        financeStep = in.readString();
        financeType = in.readString();
        id_Creator = in.readInt();
        industry = in.readString();
        link_Name = in.readString();
        phone = in.readString();
        provinceId = in.readString();
        scale = in.readString();
        title = in.readString();
        viewCount = in.readInt();
        logo = in.readString();
        brief = in.readString();
        isCollection = in.readInt();
        // Passing Introduction's class loader lets readParcelable find Introduction's CREATOR.
        introduction = in.readParcelable(Introduction.class.getClassLoader());
    }

    /**
     * Android calls this CREATOR to rebuild listings, and arrays of them, from a Parcel.
     */
    public static final Creator<XMFinancing> CREATOR = new Creator<XMFinancing>() {
        @Override
        public XMFinancing createFromParcel(Parcel in) {
            return new XMFinancing(in);
        }

        @Override
        public XMFinancing[] newArray(int size) {
            return new XMFinancing[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(base_Id);
        dest.writeString(address);
        dest.writeInt(audit_Id);
        dest.writeInt(audit_Status);
        dest.writeString(audit_Time);
        dest.writeString(authentication_Id);
        dest.writeString(base_CreateTime);
        dest.writeString(base_UpdateTime);
        dest.writeString(cityId);
        dest.writeString(districtId);
        dest.writeString(email);
        dest.writeString(financeStep);
        dest.writeString(financeType);
        dest.writeInt(id_Creator);
        dest.writeString(industry);
        dest.writeString(link_Name);
        dest.writeString(phone);
        dest.writeString(provinceId);
        dest.writeString(scale);
        dest.writeString(title);
        dest.writeInt(viewCount);
        dest.writeString(logo);
        dest.writeString(brief);
        dest.writeInt(isCollection);
        // writeParcelable records the class name ahead of the contents, so the reader needs a
        // class loader to resolve it.
        dest.writeParcelable(introduction, flags);
    }

    /**
     * Nested introduction texts of a listing, parcelled as four strings in a fixed order.
     */
    public static class Introduction implements Parcelable {
        /**
         * base_Id : Id
         * businessPlan :
         * financeIntroduction :
         * teamIntroduction :
         */

        public String base_Id;
        public String businessPlan;
        public String financeIntroduction;
        public String teamIntroduction;

        /**
         * Reads base_Id, businessPlan, financeIntroduction and teamIntroduction, the same order
         * writeToParcel below uses.
         */
        protected Introduction(Parcel in) {
            base_Id = in.readString();
            businessPlan = in.readString();
            financeIntroduction = in.readString();
            teamIntroduction = in.readString();
        }

        /**
         * Lets readParcelable in the outer constructor build Introduction instances.
         */
        public static final Creator<Introduction> CREATOR = new Creator<Introduction>() {
            @Override
            public Introduction createFromParcel(Parcel in) {
                return new Introduction(in);
            }

            @Override
            public Introduction[] newArray(int size) {
                return new Introduction[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(base_Id);
            dest.writeString(businessPlan);
            dest.writeString(financeIntroduction);
            dest.writeString(teamIntroduction);
        }
    }
}

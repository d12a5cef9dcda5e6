/*
 * Bundles an ImsUserInfo with its own company, position, companyAddress, industry and publics
 * values so the whole card can travel in an Android Parcel. writeToParcel nests the user record
 * with writeParcelable. The Parcel constructor unpacks it with ImsUserInfo's class loader, then
 * reads the card fields in the same order.
 */
package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImsUserInfoCard implements Parcelable {
    public ImsUserInfo imsUserInfo;

    /**
     * Kept apart from imsUserInfo's m_szCompany and related fields; nothing in this class copies
     * values between the two.
     */
    public String company;

    public String position;

    public long publics;

    public String companyAddress;

    public String industry;

    public ImsUserInfoCard() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.imsUserInfo, flags);
        dest.writeString(this.company);
        dest.writeString(this.position);
        dest.writeLong(this.publics);
        dest.writeString(this.companyAddress);
        dest.writeString(this.industry);
    }

    protected ImsUserInfoCard(Parcel in) {
        // The class loader lets the nested record be rebuilt through ImsUserInfo.CREATOR. A null
        // imsUserInfo written by writeParcelable reads back as null.
        this.imsUserInfo = in.readParcelable(ImsUserInfo.class.getClassLoader());
        this.company = in.readString();
        this.position = in.readString();
        this.publics = in.readLong();
        this.companyAddress = in.readString();
        this.industry = in.readString();
    }

    public static final Creator<ImsUserInfoCard> CREATOR = new Creator<ImsUserInfoCard>() {
        @Override
        public ImsUserInfoCard createFromParcel(Parcel source) {
            return new ImsUserInfoCard(source);
        }

        @Override
        public ImsUserInfoCard[] newArray(int size) {
            return new ImsUserInfoCard[size];
        }
    };
}

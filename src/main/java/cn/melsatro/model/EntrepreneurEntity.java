/*
 * Holds a base id and name as a Parcelable, so it can be nested inside other parcelled objects
 * such as the cdSpace and pxCourse fields of EntrepreneurAreaListEntity. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EntrepreneurEntity implements Parcelable {

    public String base_Id;
    public String base_Name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, base_Id then base_Name, must match the reads in the Parcel constructor,
        // or the two values are swapped on restore.
        dest.writeString(this.base_Id);
        dest.writeString(this.base_Name);
    }

    public EntrepreneurEntity() {
    }

    protected EntrepreneurEntity(Parcel in) {
        this.base_Id = in.readString();
        this.base_Name = in.readString();
    }

    /**
     * readParcelable in EntrepreneurAreaListEntity finds this CREATOR through the class loader to
     * rebuild the nested entries.
     */
    public static final Parcelable.Creator<EntrepreneurEntity> CREATOR = new Parcelable.Creator<EntrepreneurEntity>() {
        @Override
        public EntrepreneurEntity createFromParcel(Parcel source) {
            return new EntrepreneurEntity(source);
        }

        @Override
        public EntrepreneurEntity[] newArray(int size) {
            return new EntrepreneurEntity[size];
        }
    };
}

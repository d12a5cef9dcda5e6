/*
 * Category record whose public fields Android can pass between components as a Parcelable.
 */
package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Categorys implements Parcelable {


    public String base_Id;
    public String base_CreateTime;
    public String base_Name;
    public String base_UpdateTime;
    public String code_No;
    public long sort;

    // 序列化操作
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes five strings and then the sort long. The Parcel constructor reads them in this
        // exact order, so adding a field means changing both methods in step.
        dest.writeString(base_Id);
        dest.writeString(base_CreateTime);
        dest.writeString(base_Name);
        dest.writeString(base_UpdateTime);
        dest.writeString(code_No);
        dest.writeLong(sort);
    }

    // 重写Creator接口用于反序列化每次需要从序列化的对象的数据内容中逐个读出
    public static final Creator<Categorys> CREATOR = new Creator<Categorys>() {
        @Override
        public Categorys createFromParcel(Parcel in) {
            return new Categorys(in);
        }

        @Override
        public Categorys[] newArray(int size) {
            return new Categorys[size];
        }
    };

    /**
     * Leaves every string null and sort at 0; callers fill the fields by direct assignment.
     */
    public Categorys() {
    }

    protected  Categorys(Parcel in){
        base_Id = in.readString();
        base_CreateTime = in.readString();
        base_Name = in.readString();
        base_UpdateTime = in.readString();
        code_No = in.readString();
        sort = in.readLong();
    }
}

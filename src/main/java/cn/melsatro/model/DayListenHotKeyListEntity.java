/*
 * Holds a title and base_Id that can be passed between Android components through a Parcel, and
 * turns a list of packet strings into entries. For each string, parse loads it into a CmdPacket
 * and copies its "key" attribute into title.
 */
package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.melsatro.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class DayListenHotKeyListEntity implements Parcelable {

    public String title;
    public String base_Id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (title, then base_Id) is the wire format; the Parcel constructor must
        // read in the same order, or the values swap.
        dest.writeString(this.title);
        dest.writeString(this.base_Id);
    }

    public DayListenHotKeyListEntity() {
    }

    protected DayListenHotKeyListEntity(Parcel in) {
        this.title = in.readString();
        this.base_Id = in.readString();
    }

    public static final Parcelable.Creator<DayListenHotKeyListEntity> CREATOR = new Parcelable.Creator<DayListenHotKeyListEntity>() {
        @Override
        public DayListenHotKeyListEntity createFromParcel(Parcel source) {
            return new DayListenHotKeyListEntity(source);
        }

        @Override
        public DayListenHotKeyListEntity[] newArray(int size) {
            return new DayListenHotKeyListEntity[size];
        }
    };

    /**
     * Only title is filled from the packet, so base_Id stays null for entries built this way.
     */
    public DayListenHotKeyListEntity(CmdPacket pk) {
        this.title = pk.GetAttrib("key");
    }

    /**
     * Each element is cast to String, so a non-String element throws ClassCastException; an empty
     * input yields an empty list, and output order matches input order.
     */
    public static List<DayListenHotKeyListEntity> parse(ArrayList jsonArray) {
        List<DayListenHotKeyListEntity> list = new ArrayList<DayListenHotKeyListEntity>();
        for (int index = 0; index < jsonArray.size(); index++) {
            String strJson = (String) jsonArray.get(index);
            CmdPacket pk = new CmdPacket();
            pk.SetString(strJson);
            DayListenHotKeyListEntity entity = new DayListenHotKeyListEntity(pk);
            list.add(entity);
        }
        return list;
    }
}

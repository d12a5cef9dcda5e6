/*
 * Carries a single search text. An instance comes empty from the no-argument constructor, from the
 * "searchtext" attribute of a CmdPacket, or from an Android Parcel. The static parse method builds
 * a list from raw strings, and the Parcel constructor with CREATOR mirrors writeToParcel.
 */
package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.melsatro.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class HotSearchEntity implements Parcelable {

    public String m_szSearchtext;

    public HotSearchEntity() {}

    public HotSearchEntity(CmdPacket cmdPacket) {
        this.m_szSearchtext = cmdPacket.GetAttrib("searchtext");
    }

    /**
     * Each element must be a String, or the cast throws ClassCastException. Each string is loaded
     * into a fresh CmdPacket and turned into one entity, so an empty input gives an empty list,
     * and the output keeps the input order.
     */
    public static List<HotSearchEntity> parse(ArrayList jsonArray) {
        List<HotSearchEntity> list = new ArrayList<HotSearchEntity>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            HotSearchEntity entity = new HotSearchEntity(cmdPacket);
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
        // Exactly one string is written, so the Parcel constructor must read exactly one.
        dest.writeString(this.m_szSearchtext);
    }

    protected HotSearchEntity(Parcel in) {
        this.m_szSearchtext = in.readString();
    }

    /**
     * Android uses this creator to rebuild single instances and arrays of the type from a Parcel.
     */
    public static final Creator<HotSearchEntity> CREATOR = new Creator<HotSearchEntity>() {
        @Override
        public HotSearchEntity createFromParcel(Parcel source) {
            return new HotSearchEntity(source);
        }

        @Override
        public HotSearchEntity[] newArray(int size) {
            return new HotSearchEntity[size];
        }
    };
}

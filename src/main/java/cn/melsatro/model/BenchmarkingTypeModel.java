/*
 * Holds one benchmarking key entry read from a CmdPacket and carries it between Android components
 * as a Parcelable. parse builds one model for each string in a list, loading each string into a
 * fresh CmdPacket. writeToParcel and the Parcel constructor must keep the same field order,
 * because the parcel stores values without names.
 */
package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.melsatro.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 标杆数据请求key 存储实体类
 */
public class BenchmarkingTypeModel implements Parcelable {
    private String m_szID;
    private String m_szName;
    private long m_ulOrder;
    private long m_IsDistrict;
    private String m_szType;
    /**
     * Public selection flag that no packet sets, so it starts false. It is written to the parcel
     * as 1 or 0.
     */
    public boolean isCheck = false;

    public long getM_IsDistrict() {
        return m_IsDistrict;
    }

    public void setM_IsDistrict(long m_IsDistrict) {
        this.m_IsDistrict = m_IsDistrict;
    }

    public String getM_szType() {
        return m_szType;
    }

    public void setM_szType(String m_szType) {
        this.m_szType = m_szType;
    }

    public String getM_szID() {
        return m_szID;
    }

    public String getM_szName() {
        return m_szName;
    }

    public long getM_ulOrder() {
        return m_ulOrder;
    }

    public void setM_szID(String m_szID) {
        this.m_szID = m_szID;
    }

    public void setM_szName(String m_szName) {
        this.m_szName = m_szName;
    }

    public void setM_ulOrder(long m_ulOrder) {
        this.m_ulOrder = m_ulOrder;
    }

    /**
     * The type comes from the packet's command, not from an attribute. The order and
     * isdistrictcomp attributes are read through GetAttribUL into long fields.
     */
    public BenchmarkingTypeModel(CmdPacket cmdPacket) {
        m_szID = cmdPacket.GetAttrib("id");
        m_szName = cmdPacket.GetAttrib("name");
        m_ulOrder = cmdPacket.GetAttribUL("order");
        m_IsDistrict=cmdPacket.GetAttribUL("isdistrictcomp");
        m_szType = cmdPacket.GetCmd();
    }

    /**
     * Every element must be a String, or the cast throws ClassCastException and no list is
     * returned. An empty input gives an empty list, and the output keeps the input order.
     */
    public static List<BenchmarkingTypeModel> parse(ArrayList jsonArray) {
        List<BenchmarkingTypeModel> list = new ArrayList<BenchmarkingTypeModel>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            CmdPacket item = new CmdPacket();
            item.SetString(strJson);
            BenchmarkingTypeModel model = new BenchmarkingTypeModel(item);
            list.add(model);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m_szID);
        dest.writeString(this.m_szName);
        dest.writeLong(this.m_ulOrder);
        dest.writeLong(this.m_IsDistrict);
        dest.writeString(this.m_szType);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    protected BenchmarkingTypeModel(Parcel in) {
        this.m_szID = in.readString();
        this.m_szName = in.readString();
        this.m_ulOrder = in.readLong();
        this.m_IsDistrict=in.readLong();
        this.m_szType = in.readString();
        // Reads values back in writeToParcel's order: id, name, order, district flag, type, then
        // the check byte, where any nonzero byte means true.
        this.isCheck = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BenchmarkingTypeModel> CREATOR = new Parcelable.Creator<BenchmarkingTypeModel>() {
        @Override
        public BenchmarkingTypeModel createFromParcel(Parcel source) {
            return new BenchmarkingTypeModel(source);
        }

        @Override
        public BenchmarkingTypeModel[] newArray(int size) {
            return new BenchmarkingTypeModel[size];
        }
    };
}

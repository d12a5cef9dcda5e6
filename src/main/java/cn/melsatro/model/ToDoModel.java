/*
 * Holds one to-do or notice record and moves it between three forms: attributes of a CmdPacket, a
 * list of packet strings, and an Android Parcel. parse feeds each string into a fresh CmdPacket
 * and hands it to the packet constructor, so packet-built models never get nickname or
 * headerphoto, which only travel through parcels. The Parcel constructor and writeToParcel must
 * keep the same field order and types, or every later field is read from the wrong bytes.
 */
package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.melsatro.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class ToDoModel implements Parcelable {
    public long m_ulUID;			// uid
    public long m_ulUserId;		// touid
    public long fromuid;
    public long m_ulToId;			// touid
    public long m_ulGroupId;	// groupid
    public int type;	// type
    public String title;
    public String message;		// msg
    public String data; 			// data
    public String m_szFromUserName;
    public long time;        // time
    public long m_nStatus;        // result
    public long m_ulUserHeader; //注册头像
    public long m_ulHeaderPhoto;//zob头像
    public String m_szRemark; //备注
    public String nickname;
    public String headerphoto;

    public ToDoModel() {

    }

    /**
     * Copies each attribute by name; the "touid" attribute fills both m_ulUserId and m_ulToId, so
     * the two always start equal.
     */
    public ToDoModel(CmdPacket cmdPacket) {
            this.m_ulUID = cmdPacket.GetAttribUL("uid");
            this.m_ulUserId = cmdPacket.GetAttribUL("touid");
            this.fromuid = cmdPacket.GetAttribUL("fromuid");
            this.m_ulToId = cmdPacket.GetAttribUL("touid");
            this.m_ulGroupId = cmdPacket.GetAttribUL("groupid");
            // The packet's type is read with GetAttribUS but stored in an int field.
            this.type = cmdPacket.GetAttribUS("type");
            this.title = cmdPacket.GetAttrib("title");
            this.message = cmdPacket.GetAttrib("msg");
            this.data = cmdPacket.GetAttrib("data");
            this.m_szFromUserName = cmdPacket.GetAttrib("fromusername");
            this.time = cmdPacket.GetAttribUL("time");
            this.m_nStatus = cmdPacket.GetAttribUL("result");
            this.m_ulUserHeader = cmdPacket.GetAttribUL("userheader");
            this.m_ulHeaderPhoto = cmdPacket.GetAttribUL("headerphoto");
            this.m_szRemark = cmdPacket.GetAttrib("remark");
    }

    /**
     * Keeps input order, one model per element; an empty list gives an empty result, and any
     * element that is not a String makes the cast throw ClassCastException.
     */
    public static List<ToDoModel> parse(ArrayList jsonArray) {
        List<ToDoModel> list = new ArrayList<>();
        for(int i = 0; i < jsonArray.size(); i++){
            String strJson = (String) jsonArray.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            ToDoModel entity = new ToDoModel(cmdPacket);
            list.add(entity);
        }
        return list;
    }

    /**
     * Reads in the exact order writeToParcel writes: five longs, the int type, title, sender name,
     * message, data, four longs, then the three remaining strings.
     */
    protected ToDoModel(Parcel in) {
        this.m_ulUID = in.readLong();
        this.m_ulUserId = in.readLong();
        this.fromuid = in.readLong();
        this.m_ulToId = in.readLong();
        this.m_ulGroupId = in.readLong();
        this.type = in.readInt();
        this.title = in.readString();
        this.m_szFromUserName = in.readString();
        this.message = in.readString();
        this.data = in.readString();
        this.time = in.readLong();
        this.m_nStatus = in.readLong();
        this.m_ulUserHeader = in.readLong();
        this.m_ulHeaderPhoto = in.readLong();
        this.m_szRemark = in.readString();
        this.nickname = in.readString();
        this.headerphoto = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild models, and arrays of them, from a Parcel.
     */
    public static final Creator<ToDoModel> CREATOR = new Creator<ToDoModel>() {
        @Override
        public ToDoModel createFromParcel(Parcel source) {
            return new ToDoModel(source);
        }

        @Override
        public ToDoModel[] newArray(int size) {
            return new ToDoModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.m_ulUID);
        dest.writeLong(this.m_ulUserId);
        dest.writeLong(this.fromuid);
        dest.writeLong(this.m_ulToId);
        dest.writeLong(this.m_ulGroupId);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.m_szFromUserName);
        dest.writeString(this.message);
        dest.writeString(this.data);
        dest.writeLong(this.time);
        dest.writeLong(this.m_nStatus);
        dest.writeLong(this.m_ulUserHeader);
        dest.writeLong(this.m_ulHeaderPhoto);
        dest.writeString(this.m_szRemark);
        dest.writeString(this.nickname);
        dest.writeString(this.headerphoto);
    }
}

/*
 * Holds one user's profile, contact, online-status, location, token and company data. The data is
 * filled either from a CmdPacket's named attributes or from an Android Parcel. parse turns a list
 * of packet strings into records: it loads each string into a fresh CmdPacket and runs the packet
 * constructor on it. writeToParcel and the Parcel constructor form a pair that must write and read
 * the same fields, in the same order and with the same types. Otherwise every later field is read
 * from the wrong position. CREATOR is the entry point Android uses to rebuild the object, and
 * ImsUserInfoCard and ImsUserItem embed it.
 */
package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.melsatro.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class ImsUserInfo implements Parcelable {

    public long m_ulUserID;	//用户ID
    public String m_szUserName;	//用户名
    public String m_szPassword;	//密码
    public String m_szNickName;	//昵称
    public String m_szEmail;	//EMAIL地址
    public String m_szRealName;	//真实姓名
    /**
     * Shorts such as this are parceled with writeInt and narrowed back with a (short) cast.
     * Widening then narrowing keeps any short value: for example, -2 goes out as the int -2 and
     * comes back as the short -2.
     */
    public short m_usGender;	//性别
    public String m_szBirthDay;	//生日
    public String m_szCountry;	//国家
    public String m_szProvince;	//省份
    public String m_szCity;	//城市
    public String m_szRegion;	//地区
    public String m_szAddress;	//地址
    public String m_szTelephone;	//固定电话
    public String m_szMobile;	//手机
    public String m_szSite;	//个人主页
    public String m_szPostalcode;	//邮政编码
    public String m_szTheme;	//主题
    public String m_szNoteWord;	//个人签名
    public long m_ulRegTime;	//注册时间
    public short m_usRole;	//角色
    public short m_usAuth;	//个性授权
    public long m_ulUserHeader;	//用户头像

    public short m_usStatus;	//个人在线状态
    public String szIpInfo;	//IP地址信息
    public short m_usOnlineDays;	//本月在线日数
    public short m_usOnlineToday;	//今日在线分钟
    public String szVersion;	//客户端版本号
    public String szClient;	//IMS、MBLE、PORTAL
    public long m_ulHeaderPhoto;	//头像数据的ID

    /**
     * Both coordinates are filled from the packet attributes "lat" and "lng", whose names differ
     * from the field names.
     */
    public double m_lslatitude;  //当前位置纬度坐标
    public double m_lslongitude; //当前位置经度坐标

    /**
     * Filled from the "friendcount" attribute and parceled with writeLong, just after the two
     * coordinates.
     */
    public long m_ulFriendCount;

    public String m_szToken;

    public String m_szDate;

    /**
     * The four company fields come from the packet keys company, position, companyAddress and
     * industry. They are the last four values in the parcel, after token and date, even though the
     * packet constructor sets them earlier.
     */
    public String m_szCompany;

    public String m_szPosition;

    public String m_szCompanyAdd;

    public String m_szIndustry;

    public final static String PAR_KEY = "cn.cykjt.ImsUserInfo";

    /**
     * Leaves every field at its Java default: 0 for the integer types, 0.0 for the coordinates and
     * null for the strings. ImsUserItem calls it to get an empty record.
     */
    public ImsUserInfo() {
    }

    /*
     * Array 转换 List<ImsUserInfo>
     */
    public static List<ImsUserInfo> parse(ArrayList jsonArray) {
        // The output keeps the input's order and size, one record per element, so an empty list
        // gives an empty list. The raw ArrayList is cast element by element, so a non-String
        // element throws ClassCastException and a null list throws NullPointerException at size().
        List<ImsUserInfo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            // Each element gets its own CmdPacket, so no packet state is shared between records.
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            ImsUserInfo entity = new ImsUserInfo(cmdPacket);
            list.add(entity);
        }

        return list;
    }

    /**
     * Maps packet attribute names to fields. GetAttribUL, GetAttribUS and GetAttribDB supply the
     * long, short and double fields, and GetAttrib supplies the strings. A new field needs a line
     * here and matching lines in both parcel methods.
     */
    public ImsUserInfo(CmdPacket cmdPacket) {

        m_ulUserID  = cmdPacket.GetAttribUL("userid");
        m_szUserName= cmdPacket.GetAttrib("username");
        m_szPassword= cmdPacket.GetAttrib("password");
        m_szNickName= cmdPacket.GetAttrib("nickname");
        m_szEmail= cmdPacket.GetAttrib("email");
        m_szRealName= cmdPacket.GetAttrib("realname");
        m_usGender  = cmdPacket.GetAttribUS("gender");
        m_szBirthDay= cmdPacket.GetAttrib("birthday");
        m_szCountry	= cmdPacket.GetAttrib("country");
        m_szProvince= cmdPacket.GetAttrib("province");
        m_szCity	= cmdPacket.GetAttrib("city");
        m_szRegion	= cmdPacket.GetAttrib("region");
        m_szAddress	= cmdPacket.GetAttrib("address");
        m_szTelephone= cmdPacket.GetAttrib("telephone");
        m_szMobile	= cmdPacket.GetAttrib("mobile");
        m_szSite	= cmdPacket.GetAttrib("site");
        m_szPostalcode= cmdPacket.GetAttrib("postalcode");
        m_szTheme	= cmdPacket.GetAttrib("theme");
        m_szNoteWord= cmdPacket.GetAttrib("noteword");

        m_ulRegTime	= cmdPacket.GetAttribUL("regtime");
        m_usRole		= cmdPacket.GetAttribUS("role");
        m_usAuth		= cmdPacket.GetAttribUS("auth");
        m_ulUserHeader = cmdPacket.GetAttribUL("userheader");
        m_usStatus       = cmdPacket.GetAttribUS("status");
        szIpInfo = cmdPacket.GetAttrib("ipinfo");
        m_usOnlineDays = cmdPacket.GetAttribUS("onlinedays");
        m_usOnlineToday = cmdPacket.GetAttribUS("onlinetoday");
        szVersion       = cmdPacket.GetAttrib("version");
        szClient = cmdPacket.GetAttrib("client");
        m_ulHeaderPhoto = cmdPacket.GetAttribUL("headerphoto");
        m_szCompany = cmdPacket.GetAttrib("company");
        m_szPosition = cmdPacket.GetAttrib("position");
        m_szCompanyAdd = cmdPacket.GetAttrib("companyAddress");
        m_szIndustry = cmdPacket.GetAttrib("industry");

        m_lslatitude = cmdPacket.GetAttribDB("lat");   //当前位置纬度坐标
        m_lslongitude = cmdPacket.GetAttribDB("lng");

        m_ulFriendCount = cmdPacket.GetAttribUL("friendcount");

        m_szToken = cmdPacket.GetAttrib("token");
        m_szDate = cmdPacket.GetAttrib("date");
    }


    /**
     * 0 declares that the marshalled contents include no file descriptors; every field here is a
     * number or a string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 39 values in a fixed order that the Parcel constructor reads back. A Parcel carries
     * no field names, so inserting, removing or reordering a line here without the same change
     * there shifts every read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.m_ulUserID);
        dest.writeString(this.m_szUserName);
        dest.writeString(this.m_szPassword);
        dest.writeString(this.m_szNickName);
        dest.writeString(this.m_szEmail);
        dest.writeString(this.m_szRealName);
        dest.writeInt(this.m_usGender);
        dest.writeString(this.m_szBirthDay);
        dest.writeString(this.m_szCountry);
        dest.writeString(this.m_szProvince);
        dest.writeString(this.m_szCity);
        dest.writeString(this.m_szRegion);
        dest.writeString(this.m_szAddress);
        dest.writeString(this.m_szTelephone);
        dest.writeString(this.m_szMobile);
        dest.writeString(this.m_szSite);
        dest.writeString(this.m_szPostalcode);
        dest.writeString(this.m_szTheme);
        dest.writeString(this.m_szNoteWord);
        dest.writeLong(this.m_ulRegTime);
        dest.writeInt(this.m_usRole);
        dest.writeInt(this.m_usAuth);
        dest.writeLong(this.m_ulUserHeader);
        dest.writeInt(this.m_usStatus);
        dest.writeString(this.szIpInfo);
        dest.writeInt(this.m_usOnlineDays);
        dest.writeInt(this.m_usOnlineToday);
        dest.writeString(this.szVersion);
        dest.writeString(this.szClient);
        dest.writeLong(this.m_ulHeaderPhoto);
        dest.writeDouble(this.m_lslatitude);
        dest.writeDouble(this.m_lslongitude);
        dest.writeLong(this.m_ulFriendCount);
        dest.writeString(this.m_szToken);
        dest.writeString(this.m_szDate);
        // Company fields go last, and the Parcel constructor reads them last too; this follows the
        // parcel order, not the packet constructor's order.
        dest.writeString(this.m_szCompany);
        dest.writeString(this.m_szPosition);
        dest.writeString(this.m_szCompanyAdd);
        dest.writeString(this.m_szIndustry);
    }


    /**
     * Reads values back in writeToParcel's order. Being protected, it is reached from outside the
     * package and its subclasses only through CREATOR.
     */
    protected ImsUserInfo(Parcel in) {
        this.m_ulUserID = in.readLong();
        this.m_szUserName = in.readString();
        this.m_szPassword = in.readString();
        this.m_szNickName = in.readString();
        this.m_szEmail = in.readString();
        this.m_szRealName = in.readString();
        // The (short) cast undoes the widening done by writeInt; a gender written as 1 is read
        // back as 1.
        this.m_usGender = (short) in.readInt();
        this.m_szBirthDay = in.readString();
        this.m_szCountry = in.readString();
        this.m_szProvince = in.readString();
        this.m_szCity = in.readString();
        this.m_szRegion = in.readString();
        this.m_szAddress = in.readString();
        this.m_szTelephone = in.readString();
        this.m_szMobile = in.readString();
        this.m_szSite = in.readString();
        this.m_szPostalcode = in.readString();
        this.m_szTheme = in.readString();
        this.m_szNoteWord = in.readString();
        this.m_ulRegTime = in.readLong();
        this.m_usRole = (short) in.readInt();
        this.m_usAuth = (short) in.readInt();
        this.m_ulUserHeader = in.readLong();
        this.m_usStatus = (short) in.readInt();
        this.szIpInfo = in.readString();
        this.m_usOnlineDays = (short) in.readInt();
        this.m_usOnlineToday = (short) in.readInt();
        this.szVersion = in.readString();
        this.szClient = in.readString();
        this.m_ulHeaderPhoto = in.readLong();
        this.m_lslatitude = in.readDouble();
        this.m_lslongitude = in.readDouble();
        this.m_ulFriendCount = in.readLong();
        this.m_szToken = in.readString();
        this.m_szDate = in.readString();
        this.m_szCompany = in.readString();
        this.m_szPosition = in.readString();
        this.m_szCompanyAdd = in.readString();
        this.m_szIndustry = in.readString();
    }

    /**
     * Android finds this public static CREATOR field to rebuild instances from a Parcel. newArray
     * only allocates the array and leaves every slot null.
     */
    public static final Creator<ImsUserInfo> CREATOR = new Creator<ImsUserInfo>() {
        @Override
        public ImsUserInfo createFromParcel(Parcel source) {
            return new ImsUserInfo(source);
        }

        @Override
        public ImsUserInfo[] newArray(int size) {
            return new ImsUserInfo[size];
        }
    };
}

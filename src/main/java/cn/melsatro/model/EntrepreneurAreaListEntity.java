/*
 * Carries one entrepreneur space or base entry, which can be built from a packet string or moved
 * between Android components as a Parcelable. The parse method turns each string into a CmdPacket,
 * and the CmdPacket constructor copies a subset of its attributes into the m_sz/m_ul fields. The
 * other fields, including the nested EntrepreneurEntity objects and the logo list, are set only
 * through direct field assignment or the Parcel constructor. writeToParcel and the Parcel
 * constructor must walk the fields in exactly the same order and with the same types.
 */
package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.melsatro.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class EntrepreneurAreaListEntity implements Parcelable {

    /**
     * Despite the m_ul prefix these two are Strings; the CmdPacket constructor never fills them,
     * so they stay null unless assigned directly.
     */
    public String m_ulProjectCount;
    public String m_ulOccupancyRate;
    public String m_szUid;
    public String m_szToUid;
    public String m_szFromUid;
    public String m_szSpaceSize;
    public String m_szSpaceType;
    public String m_szSpaceName;
    public String m_szSpaceId;
    public String m_szProvince;
    public String m_szCity;
    public String m_szArea;
    public String m_szLinkmanName;
    public String m_szLinkmanMobile;
    public String m_szLinkmanPhone;
    public String m_szSpacePicture;
    /**
     * m_ulSpaceCehatchNum and m_ulCurrentEnter are read with GetAttribUL and parcelled with
     * writeLong/readLong.
     */
    public long m_ulSpaceCehatchNum;
    public long m_ulCurrentEnter;
    public String m_szDescription;

    public String m_szBasisServiceType;
    public String serviceName;
    public long m_ulUserId;
    /**
     * isCollection is a long that no constructor shown here sets from a packet, so it is 0 unless
     * assigned or restored from a Parcel.
     */
    public long isCollection;
    public String companyBrief;



    public String spaceBrief;


    /**
     * m_szId and m_szDescription are not written to the Parcel, so both come back null after a
     * parcel round trip even if they were set.
     */
    public String m_szId;
    /**
     * Parcelled as a single byte, 1 or 0, and restored as true for any non-zero byte.
     */
    public boolean m_bSelected;
    public String joinCondition;
    public String baseName;
    public String spaceType;
    public String spaceSize;
    public String province;
    public String city;
    public String district;
    public String image;
    public String base_Id;
    /**
     * These four nested entries go through writeParcelable, which accepts null, so an unset entry
     * is restored as null.
     */
    public EntrepreneurEntity cdSpace;
    public EntrepreneurEntity pxCourse;
    public EntrepreneurEntity xmStartup;
    public EntrepreneurEntity sys_Authentication;
    public String rel_Id;
    /**
     * Restored with createStringArrayList, which builds a new list, so the receiver never shares
     * the sender's list object.
     */
    public List<String> m_logoList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the Parcel format. For example, spaceBrief is the 19th
        // value, after the two longs, and the constructor reads it 19th too. Adding a field in
        // only one of the two methods shifts every later read.
        dest.writeString(this.m_ulProjectCount);
        dest.writeString(this.m_ulOccupancyRate);
        dest.writeString(this.m_szUid);
        dest.writeString(this.m_szToUid);
        dest.writeString(this.m_szFromUid);
        dest.writeString(this.m_szSpaceSize);
        dest.writeString(this.m_szSpaceType);
        dest.writeString(this.m_szSpaceName);
        dest.writeString(this.m_szSpaceId);
        dest.writeString(this.m_szProvince);
        dest.writeString(this.m_szCity);
        dest.writeString(this.m_szArea);
        dest.writeString(this.m_szLinkmanName);
        dest.writeString(this.m_szLinkmanMobile);
        dest.writeString(this.m_szLinkmanPhone);
        dest.writeString(this.m_szSpacePicture);
        dest.writeLong(this.m_ulSpaceCehatchNum);
        dest.writeLong(this.m_ulCurrentEnter);
        dest.writeString(this.spaceBrief);
        dest.writeString(this.m_szBasisServiceType);
        dest.writeString(this.serviceName);
        dest.writeLong(this.m_ulUserId);
        dest.writeLong(this.isCollection);
        dest.writeString(this.companyBrief);
        // A boolean has no direct write here, so it is encoded as a byte and decoded by the != 0
        // test in the constructor.
        dest.writeByte(this.m_bSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.joinCondition);
        dest.writeString(this.baseName);
        dest.writeString(this.spaceType);
        dest.writeString(this.spaceSize);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.image);
        dest.writeString(this.base_Id);
        dest.writeParcelable(this.cdSpace, flags);
        dest.writeParcelable(this.pxCourse, flags);
        dest.writeParcelable(this.xmStartup, flags);
        dest.writeParcelable(this.sys_Authentication, flags);
        dest.writeString(this.rel_Id);
        // The string list is written last, matching createStringArrayList as the final read.
        dest.writeStringList(this.m_logoList);
    }

    public EntrepreneurAreaListEntity() {
    }

    /**
     * Reads fields in the same sequence and with the same types as writeToParcel, e.g. readLong
     * exactly where writeLong was used.
     */
    protected EntrepreneurAreaListEntity(Parcel in) {
        this.m_ulProjectCount = in.readString();
        this.m_ulOccupancyRate = in.readString();
        this.m_szUid = in.readString();
        this.m_szToUid = in.readString();
        this.m_szFromUid = in.readString();
        this.m_szSpaceSize = in.readString();
        this.m_szSpaceType = in.readString();
        this.m_szSpaceName = in.readString();
        this.m_szSpaceId = in.readString();
        this.m_szProvince = in.readString();
        this.m_szCity = in.readString();
        this.m_szArea = in.readString();
        this.m_szLinkmanName = in.readString();
        this.m_szLinkmanMobile = in.readString();
        this.m_szLinkmanPhone = in.readString();
        this.m_szSpacePicture = in.readString();
        this.m_ulSpaceCehatchNum = in.readLong();
        this.m_ulCurrentEnter = in.readLong();
        this.spaceBrief = in.readString();
        this.m_szBasisServiceType = in.readString();
        this.serviceName = in.readString();
        this.m_ulUserId = in.readLong();
        this.isCollection = in.readLong();
        this.companyBrief = in.readString();
        this.m_bSelected = in.readByte() != 0;
        this.joinCondition = in.readString();
        this.baseName = in.readString();
        this.spaceType = in.readString();
        this.spaceSize = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.image = in.readString();
        this.base_Id = in.readString();
        // The EntrepreneurEntity class loader lets readParcelable find that class's CREATOR and
        // rebuild the nested object.
        this.cdSpace = in.readParcelable(EntrepreneurEntity.class.getClassLoader());
        this.pxCourse = in.readParcelable(EntrepreneurEntity.class.getClassLoader());
        this.xmStartup = in.readParcelable(EntrepreneurEntity.class.getClassLoader());
        this.sys_Authentication = in.readParcelable(EntrepreneurEntity.class.getClassLoader());
        this.rel_Id = in.readString();
        this.m_logoList = in.createStringArrayList();
    }

    /**
     * The CREATOR lets Android rebuild instances and arrays of this type when they are read back
     * from a Parcel.
     */
    public static final Parcelable.Creator<EntrepreneurAreaListEntity> CREATOR = new Parcelable.Creator<EntrepreneurAreaListEntity>() {
        @Override
        public EntrepreneurAreaListEntity createFromParcel(Parcel source) {
            return new EntrepreneurAreaListEntity(source);
        }

        @Override
        public EntrepreneurAreaListEntity[] newArray(int size) {
            return new EntrepreneurAreaListEntity[size];
        }
    };

    /**
     * Fills only the fields it names here; the rest keep Java defaults (null, 0, false), so
     * entries from parse have no nested entities or logo list.
     */
    public EntrepreneurAreaListEntity(CmdPacket pk) {
        // "userid" is read twice: as text into m_szUid here and as an unsigned long into
        // m_ulUserId below.
        this.m_szUid = pk.GetAttrib("userid");
        this.m_ulSpaceCehatchNum = pk.GetAttribUL("spaceCehatchNum");
        this.m_ulCurrentEnter = pk.GetAttribUL("currentEnter");
        this.m_szToUid = pk.GetAttrib("touid");
        this.m_szFromUid = pk.GetAttrib("fromuid");
        this.m_szSpaceSize = pk.GetAttrib("spaceSize");
        this.m_szSpaceType = pk.GetAttrib("spaceType");
        this.m_szSpaceName = pk.GetAttrib("spaceName");
        this.m_szSpaceId = pk.GetAttrib("spaceId");
        this.m_szProvince = pk.GetAttrib("province");
        this.m_szCity = pk.GetAttrib("city");
        this.m_szArea = pk.GetAttrib("area");
        this.m_szLinkmanName = pk.GetAttrib("linkmanName");
        // Attribute keys are matched exactly as written; these two use the field names as keys,
        // while linkmanName uses the bare name.
        this.m_szLinkmanMobile = pk.GetAttrib("m_szLinkmanMobile");
        this.m_szLinkmanPhone = pk.GetAttrib("m_szLinkmanPhone");
        this.m_szSpacePicture = pk.GetAttrib("spacePicture");
        this.spaceBrief = pk.GetAttrib("spaceBrief");
        this.m_szBasisServiceType = pk.GetAttrib("basisServiceType");
        // serviceName takes its value from the "addedServiceType" attribute, not from an attribute
        // of its own name.
        this.serviceName = pk.GetAttrib("addedServiceType");
        this.m_ulUserId = pk.GetAttribUL("userid");
        this.companyBrief = pk.GetAttrib("companyBrief");
    }

    /**
     * Each element is cast to String, so a non-String element throws ClassCastException; an empty
     * input returns an empty list, in input order.
     */
    public static List<EntrepreneurAreaListEntity> parse(ArrayList jsonArray) {
        List<EntrepreneurAreaListEntity> list = new ArrayList<EntrepreneurAreaListEntity>();
        for (int index = 0; index < jsonArray.size(); index++) {
            String strJson = (String) jsonArray.get(index);
            CmdPacket pk = new CmdPacket();
            pk.SetString(strJson);
            EntrepreneurAreaListEntity entity = new EntrepreneurAreaListEntity(pk);
            list.add(entity);
        }
        return list;
    }
}

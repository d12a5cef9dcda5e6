package cn.melsatro.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每日一听的一条音频（IDayListenResource.FetchDayListen），url 是音频地址（相对地址相对 Cmd.HttpUrls）。isPlaying（1 播放中，-1 未播放）和
 * m_progress（0-100）只在本地改写。
 * Parcelable: the play service broadcasts the current item back in an Intent. Two items are
 * equal when their base_Id is equal, so the home page finds the broadcast copy in its own list.
 */
public class ImsEverydayListen implements Parcelable {

    public String base_Id;
    public String title;
    public String url;
    public int isPlaying;
    public int m_progress;

    public ImsEverydayListen() {
    }

    protected ImsEverydayListen(Parcel in) {
        this.base_Id = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.isPlaying = in.readInt();
        this.m_progress = in.readInt();
    }

    /**
     * The write order must match the read order in the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.base_Id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeInt(this.isPlaying);
        dest.writeInt(this.m_progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImsEverydayListen> CREATOR = new Parcelable.Creator<ImsEverydayListen>() {
        @Override
        public ImsEverydayListen createFromParcel(Parcel source) {
            return new ImsEverydayListen(source);
        }

        @Override
        public ImsEverydayListen[] newArray(int size) {
            return new ImsEverydayListen[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImsEverydayListen)) {
            return false;
        }
        ImsEverydayListen other = (ImsEverydayListen) o;
        return base_Id == null ? other.base_Id == null : base_Id.equals(other.base_Id);
    }

    @Override
    public int hashCode() {
        return base_Id == null ? 0 : base_Id.hashCode();
    }
}

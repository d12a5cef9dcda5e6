/*
 * Builds live entries from a list of JSON strings. parse wraps each string in a CmdPacket, and the
 * packet constructor copies six attributes by name into the public fields. The no-argument
 * constructor leaves them null or 0, and statusText maps a status code to display text.
 */
package cn.melsatro.model;

import cn.melsatro.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 一场直播（ILivePlaying.FetchLiveList）：标题、状态（0 未开始，1 直播中，2 已结束）、聊天室、
 * 直播流地址、封面图。
 */
public class LiveListEntity {

    public String m_szId;
    public String m_szTitle;
    public int m_intStatus;
    public String m_szChatRoomId;
    public String m_szLiveUrl;
    public String m_szPic;

    public LiveListEntity() {
    }

    public LiveListEntity(CmdPacket pk) {
        m_szId = pk.GetAttrib("m_szId");
        m_szTitle = pk.GetAttrib("m_szTitle");
        // GetAttribUL gives a long, which is narrowed to int here; the status codes 0 to 2 fit.
        m_intStatus = (int) pk.GetAttribUL("m_intStatus");
        m_szChatRoomId = pk.GetAttrib("m_szChatRoomId");
        m_szLiveUrl = pk.GetAttrib("m_szLiveUrl");
        m_szPic = pk.GetAttrib("m_szPic");
    }

    /** Each element is the JSON text of one live, in the answer's order. */
    public static List<LiveListEntity> parse(ArrayList jsonArray) {
        // A new list on each call; an empty input gives an empty list.
        List<LiveListEntity> list = new ArrayList<LiveListEntity>();
        for (Object item : jsonArray) {
            CmdPacket pk = new CmdPacket();
            // Each element must be a String. Any other type throws a ClassCastException here and
            // ends the whole parse.
            pk.SetString((String) item);
            list.add(new LiveListEntity(pk));
        }
        return list;
    }

    /** 状态文字 */
    public static String statusText(int status) {
        // Any status other than 1 or 2, including 0 and unknown codes such as 3, reads as 未开始.
        return status == 1 ? "直播中" : status == 2 ? "已结束" : "未开始";
    }
}

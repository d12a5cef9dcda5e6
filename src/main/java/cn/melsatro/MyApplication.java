package cn.melsatro;

import android.app.Application;
import android.net.Uri;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;

import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.impl.GroupMgrImpl;
import cn.melsatro.impl.IMCImpl;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.ImsGroupInfo;
import cn.melsatro.model.ImsNewsAlert;
import cn.melsatro.model.ImsUserInfo;
import cn.melsatro.utils.Cmd;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import retrofit2.Call;

/**
 * The application: session, location and the logged-in user's data (m_IMCImpl, m_GroupMgrImpl).
 * After a successful login the login screen calls OnLogin(ssid, userId), which keeps the session
 * and fills the store from the server (friends, groups, policy subscriptions) and the IM store
 * (RongIMClient) with the user's chat messages.
 */
public class MyApplication extends Application {
    private static MyApplication m_instance;

    /** Session id of the logged-in user; "" when nobody is logged in. */
    public static String m_szSessionId = "";

    /** Last location fix; the address parts stay null until a fix arrives. */
    public static String m_szLocationProvince;
    public static String m_szLocationCity;
    public static String m_szLocationDistrict;
    public static String m_szLocationStreet;
    public static double m_ulatitude;
    public static double m_ulongitude;

    /** Id and title of the daily-listen item now playing; "" when none. */
    public static String m_szListen = "";
    public static String m_szDaylisten = "";

    /** Whether the finance part is shown (set from the server's isShow answer). */
    public int m_isShow;

    /** The logged-in user's own data: id, friends, policy subscriptions. */
    public IMCImpl m_IMCImpl = new IMCImpl();
    /** The logged-in user's groups. */
    public GroupMgrImpl m_GroupMgrImpl = new GroupMgrImpl();

    private LocationClient m_locationClient;
    private BDLocationListener m_locationListener;

    public static MyApplication getInstance() {
        return m_instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        m_instance = this;
    }

    /* ---------------- session ---------------- */

    public boolean IsLogin() {
        return m_szSessionId != null && m_szSessionId.length() > 0;
    }

    public long GetLocalUserID() {
        return m_IMCImpl.GetLocalUserID();
    }

    /**
     * Keeps the new session and fills the store from the server. Answers that arrive after the
     * session has changed again are dropped.
     */
    public void OnLogin(final String ssid, final long userId) {
        m_szSessionId = ssid == null ? "" : ssid;
        m_IMCImpl.Clear();
        m_GroupMgrImpl.Clear();
        RongIMClient.getInstance().clearConversations(null, Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP);
        m_IMCImpl.SetLocalUserID(userId);
        if (!IsLogin()) {
            return;
        }

        Call<Object> friends = UtilHttpRequest.getIUserResource().FetchFriendList(ssid);
        UtilModel.FetchList((BaseActivity) null, friends, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList value) {
                if (!ssid.equals(m_szSessionId)) {
                    return;
                }
                // each item is the JSON text of one user's attributes
                Gson gson = new Gson();
                ArrayList<String> texts = new ArrayList<String>();
                for (Object item : value) {
                    texts.add(item instanceof String ? (String) item : gson.toJson(item));
                }
                m_IMCImpl.SetUserInfoList(ImsUserInfo.parse(texts));
            }

            @Override
            public void onFailure(String message) {
            }
        });

        Call<List<ImsGroupInfo>> groups = UtilHttpRequest.getIGroupResource().FetchGroupList(ssid);
        UtilModel.FetchList((BaseActivity) null, groups, new ResultArrayCallBackNew<ImsGroupInfo>() {
            @Override
            public void onSuccess(ArrayList<ImsGroupInfo> value) {
                if (ssid.equals(m_szSessionId)) {
                    m_GroupMgrImpl.SetGroupItem(value);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });

        // the user's chat messages go into the IM store, each in its conversation
        Call<Object> messages = UtilHttpRequest.getIUserResource().FetchMessageList(ssid);
        UtilModel.FetchList((BaseActivity) null, messages, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList value) {
                if (!ssid.equals(m_szSessionId)) {
                    return;
                }
                for (Object item : value) {
                    InsertMessage((Map) item, String.valueOf(userId));
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });

        Call<List<ImsNewsAlert>> alerts = UtilHttpRequest.getINewsResources().FetchNewsAlert(ssid);
        UtilModel.FetchList((BaseActivity) null, alerts, new ResultArrayCallBackNew<ImsNewsAlert>() {
            @Override
            public void onSuccess(ArrayList<ImsNewsAlert> value) {
                if (ssid.equals(m_szSessionId)) {
                    m_IMCImpl.SetNewsAlerts(value);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /** One message of FetchMessageList into the IM store; a private one goes to the conversation with the other user. */
    private static void InsertMessage(Map item, String localUserId) {
        String objectName = text(item.get("objectName"));
        MessageContent content;
        if ("RC:TxtMsg".equals(objectName)) {
            content = TextMessage.obtain(text(item.get("content")));
        } else if ("RC:FileMsg".equals(objectName)) {
            content = FileMessage.obtain(text(item.get("name")));
        } else if ("RC:ImgMsg".equals(objectName)) {
            content = ImageMessage.obtain(Uri.parse(text(item.get("thumUri"))));
        } else {
            return;
        }
        String sender = text(item.get("senderUserId"));
        String targetId = text(item.get("targetId"));
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        if ("GROUP".equals(text(item.get("conversationType")))) {
            type = Conversation.ConversationType.GROUP;
        } else if (!sender.equals(localUserId)) {
            targetId = sender;
        }
        Object sentTime = item.get("sentTime");
        RongIMClient.getInstance().insertMessage(type, targetId, sender, content,
                sentTime instanceof Number ? ((Number) sentTime).longValue() : 0L, null);
    }

    private static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value);
    }

    /** A friend's data, or null when the user is no friend. */
    public ImsUserInfo GetUserInfo(long userId) {
        return m_IMCImpl.GetUserInfo(userId);
    }

    /** One of the user's groups, or null. */
    public ImsGroupInfo GetGroupInfo(long groupId) {
        return m_GroupMgrImpl.GetGroupInfo(groupId);
    }

    /**
     * Address of a picture at the wanted size: a relative address is taken as relative to
     * Cmd.HttpUrl, and the size goes along as the query parameters width and height.
     */
    public String GetUrlImage(String url, int width, int height) {
        if (url == null) {
            return "";
        }
        String s = url.trim();
        if (s.length() == 0) {
            return "";
        }
        if (!s.contains("://")) {
            while (s.startsWith("/")) {
                s = s.substring(1);
            }
            s = Cmd.HttpUrl + s;
        }
        return s + (s.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
    }

    /* ---------------- location ---------------- */

    public boolean isStartedLocationClient() {
        return m_locationClient != null && m_locationClient.isStarted();
    }

    /**
     * Starts the location client; the listener receives the fix on the main looper. Only the
     * listener of the latest start/request call is told, so a closed screen's listener is dropped.
     */
    public void startLocationClient(BDLocationListener listener) {
        m_locationListener = listener;
        if (m_locationClient == null) {
            m_locationClient = new LocationClient(this);
            m_locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (m_locationListener != null) {
                        m_locationListener.onReceiveLocation(location);
                    }
                }
            });
        }
        m_locationClient.start();
    }

    /** Asks the running client for a new fix, for this listener. */
    public void requestLocationClient(BDLocationListener listener) {
        if (m_locationClient == null || !m_locationClient.isStarted()) {
            startLocationClient(listener);
            return;
        }
        m_locationListener = listener;
        m_locationClient.requestLocation();
    }
}

package cn.melsatro.utils;

/**
 * Server addresses and shared codes. Every base URL comes from one setting, the system property
 * "melsatro.server" (default http://127.0.0.1:8089/), read once when this class is loaded, so all
 * hosts reach the same server. Each base ends with "/".
 */
public class Cmd {
    private static final String SERVER = withSlash(System.getProperty("melsatro.server", "http://127.0.0.1:8089/"));

    /** Default host (RetrofitInstance.GetRetrofitInstance()). */
    public static String HttpUrl = SERVER;
    /** Host of most list and detail services. */
    public static String HttpUrls = SERVER;
    /** Host of IResource (RetrofitInstance.GetRetrofitInstanceTest). */
    public static String HttpNewUrl = SERVER;
    /** Web host: search proxy, share links and the mail web service. */
    public static String HttpWebUrl = SERVER;

    /**
     * Message that UtilModel.FetchList hands to onFailure when the server answers an empty list.
     * A String, so callers may compare with either String.valueOf(Cmd.HttpResultEmpty) or the
     * field itself.
     */
    public static String HttpResultEmpty = "0";

    /** User id of the online service desk (setting "melsatro.online.userid"). */
    public static long OnlineUserId = Long.getLong("melsatro.online.userid", 10000L);

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}

package cn.melsatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.http.RetrofitInstance;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.model.ImsCollect;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Starts the backend stand-in once per JVM and waits for the app's answers on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in on a free port and points every base URL of Cmd at it (before Cmd is first read). */
    public static synchronized void startBackend() {
        if (System.getProperty("melsatro.server") == null) {
            int port = BackendServer.start(0);
            System.setProperty("melsatro.server", "http://127.0.0.1:" + port + "/");
        }
    }

    /** Idles the main looper until the condition holds; false if it does not within ten seconds. */
    public static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /**
     * Idles the main looper until the app's requests in flight have answered and their answers have
     * run (ten seconds at most); run after each test by TestMyApplication.
     */
    public static boolean answered() {
        return waitFor(() -> inFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The calls of the OkHttp client behind every Retrofit instance of the app, running or queued. */
    private static int inFlight() throws ReflectiveOperationException {
        Field field = RetrofitInstance.class.getDeclaredField("m_client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        return client == null ? 0 : client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
    }

    /** Logs in as "test" / "123456" through the login screen; waits until it has closed and the friends have arrived. */
    public static Activity login() {
        Activity login = Robolectric.buildActivity(LoginActvity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_account)).setText("test");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing() && MyApplication.getInstance().m_IMCImpl.IsMyFriend(10002));
        return login;
    }

    /** The relIds of the stand-in's favourites list for the current session, read through IServerResource. */
    public static List<String> favouriteIds() throws IOException {
        List<String> ids = new ArrayList<>();
        for (ImsCollect c : UtilHttpRequest.getIServerResource().FetchCollect(0, 0, MyApplication.m_szSessionId).execute().body()) {
            ids.add(c.relId);
        }
        return ids;
    }

    /**
     * Points UtilHttpRequest's cached interface in field (of type resource) at one whose every request answers
     * answer at once; a null answer drops it, so the next use builds the real one again.
     */
    @SuppressWarnings("unchecked")
    public static void answerEveryRequest(String field, Class<?> resource, Object answer) throws Exception {
        Object call = java.lang.reflect.Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class}, (p, m, a) -> {
            if (m.getName().equals("enqueue")) {
                ((Callback<Object>) a[0]).onResponse((Call<Object>) p, Response.success(answer));
            }
            return m.getReturnType() == boolean.class ? false : null;
        });
        Field f = UtilHttpRequest.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, answer == null ? null : java.lang.reflect.Proxy.newProxyInstance(resource.getClassLoader(),
                new Class<?>[]{resource}, (p, m, a) -> call));
    }

    /**
     * The html that a WebView shows: loadDataWithBaseURL's as given, else loadData's read as its data URL is
     * (%-escapes decoded, cut at '#'), or null.
     */
    public static String html(View webView) {
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) webView).getLastLoadDataWithBaseURL();
        if (page != null) {
            return page.data;
        }
        org.robolectric.shadows.ShadowWebView.LoadData data = shadowOf((WebView) webView).getLastLoadData();
        return data == null ? null : android.net.Uri.decode(data.data.split("#")[0]);
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static boolean shows(View root, String text) {
        for (String s : texts(root)) {
            if (s.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String s = ((TextView) view).getText().toString().trim();
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

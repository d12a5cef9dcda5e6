package cn.melsatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.viewModel.UtilModel;

/**
 * The README's run command: opens one screen under Robolectric as `am start` would (-Dactivity=class, by
 * default the LAUNCHER, whose hosted home page is given its host as parent;
 * -Dextras=key=value,key=value as string extras), against the backend stand-in, waits for its requests
 * and prints what the screen shows, every row of its lists included. Not part of the test suite.
 * -Dlogin=account:password logs in first, as the login screen does (IUserResource.Login, then
 * MyApplication.OnLogin), and waits until the user's data has arrived; -Dtype=text types text into the
 * screen's focused edit box (else its first one) once it is open.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        TestSupport.startBackend();
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            login(login);
        }
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            name = launcher();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(name).asSubclass(Activity.class));
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        if (activity instanceof ActivityGroup) {
            // DESIGN 2 (b): Robolectric's getParent() returns its own field, so the hosted screen is told its host
            Activity child = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
            shadowOf(child).setParent(activity);
        }
        View root = activity.getWindow().getDecorView();
        String typed = System.getProperty("type", "");
        if (!typed.isEmpty()) {
            View focus = activity.getCurrentFocus();
            EditText edit = focus instanceof EditText ? (EditText) focus : first(root, EditText.class);
            edit.setText(typed);
        }
        // the requests have answered once the screen has not changed for a second
        settle(() -> String.valueOf(TestSupport.texts(root)) + rows(root));
        System.out.println("== " + name);
        for (String text : texts(root)) {
            System.out.println(text);
        }
        printWebViews(root);
    }

    /** The activity that the manifest names as MAIN / LAUNCHER. */
    private static String launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)
                .get(0).activityInfo.name;
    }

    /** Logs in as the login screen does and waits until friends, groups and chat messages have stopped arriving. */
    private static void login(String accountPassword) throws Exception {
        int colon = accountPassword.indexOf(':');
        String account = accountPassword.substring(0, Math.max(colon, 0));
        String password = accountPassword.substring(colon + 1);
        AtomicReference<Map<String, String>> answer = new AtomicReference<>();
        UtilModel.FetchMap((BaseActivity) null, UtilHttpRequest.getIUserResource().Login(account, password),
                new ResultStringCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        answer.set(map);
                    }

                    @Override
                    public void onFailure(String message) {
                        throw new IllegalStateException("login failed: " + message);
                    }
                });
        TestSupport.waitFor(() -> answer.get() != null);
        if (answer.get() == null || !"ok".equals(answer.get().get("ret"))) {
            throw new IllegalStateException("login failed: " + (answer.get() == null ? "no answer" : answer.get().get("msg")));
        }
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.OnLogin(answer.get().get("ssid"), Long.parseLong(answer.get().get("userid")));
        TestSupport.answered();
        System.out.println("== logged in as " + account + ": " + app.m_IMCImpl.getImsUserInfoList().size() + " friends, "
                + app.m_GroupMgrImpl.GetGroupItem().size() + " groups");
    }

    /** Idles the main looper until the state has not changed for a second (ten seconds at most). */
    private static void settle(Callable<String> state) {
        final String[] last = {null};
        final long[] since = {System.currentTimeMillis()};
        TestSupport.waitFor(() -> {
            String now = state.call();
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 1000;
        });
    }

    /** The shown texts, each list given by all its rows (a row's texts on one line), not just those on screen. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof ListView) {
            out.addAll(rows((ListView) view));
        } else if (view instanceof ViewAnimator) {
            // a ticker: every item it flips through, one row each
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                int shown = child.getVisibility();
                child.setVisibility(View.VISIBLE);
                out.add("| " + String.join("  ", TestSupport.texts(child)));
                child.setVisibility(shown);
            }
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            // a picture pager (banner, gallery): its pages are images
            out.add("(" + ((ViewPager) view).getAdapter().getCount() + " pictures)");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        } else {
            out.addAll(TestSupport.texts(view));
        }
        return out;
    }

    private static List<String> rows(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                String row = String.join("  ", TestSupport.texts(adapter.getView(i, null, list)));
                if (!row.isEmpty()) {
                    out.add("| " + row);
                }
            }
        } else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printWebViews(View view) {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
            System.out.println(shadowOf((WebView) view).getLastLoadData().data.replaceAll("<[^>]*>", " ").trim());
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            System.out.println(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printWebViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

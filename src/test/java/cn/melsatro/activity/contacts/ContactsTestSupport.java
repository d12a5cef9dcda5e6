package cn.melsatro.activity.contacts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.melsatro.MyApplication;
import cn.melsatro.TestSupport;

/** Login with the IM store filled, list rows, the screen a tap started. */
public final class ContactsTestSupport {

    private ContactsTestSupport() {
    }

    /** Logs in as test / 123456 and waits until its groups and chat messages have arrived too. */
    public static void login() {
        TestSupport.login();
        assertTrue(TestSupport.answered() && !MyApplication.getInstance().m_GroupMgrImpl.GetGroupItem().isEmpty());
    }

    /** Idles the main looper for a second: long enough for the stand-in to have answered. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The texts of every row of the list (a row's texts joined by a space). */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.join(" ", TestSupport.texts(adapter.getView(i, null, list))));
        }
        return out;
    }

    /** Taps the first row whose texts contain this text. */
    public static void tap(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows);
    }

    /** The intent the screen started last (a rong:// conversation address resolved by the manifest). */
    public static Intent started(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        if (intent != null && intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return intent;
    }

    /** Opens the screen that this intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }
}

package cn.melsatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's run command: opens one screen under Robolectric as `am start` would (-Dactivity=class,
 * -Dextras=key=value,key=value as string extras), against the backend stand-in, waits for its requests
 * and prints what the screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        TestSupport.startBackend();
        String name = System.getProperty("activity", "");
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
        View root = activity.getWindow().getDecorView();
        // the requests have answered once the screen has not changed for a second
        final String[] last = {""};
        final long[] since = {System.currentTimeMillis()};
        TestSupport.waitFor(() -> {
            String now = String.valueOf(TestSupport.texts(root));
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 1000;
        });
        System.out.println("== " + name);
        for (String text : TestSupport.texts(root)) {
            System.out.println(text);
        }
        printWebViews(root);
    }

    private static void printWebViews(View view) {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
            System.out.println(shadowOf((WebView) view).getLastLoadData().data.replaceAll("<[^>]*>", " ").trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printWebViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

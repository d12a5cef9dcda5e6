package cn.melsatro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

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

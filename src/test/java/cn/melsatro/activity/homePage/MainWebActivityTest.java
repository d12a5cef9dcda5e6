/*
 * Opens MainWebActivity with weburl and title extras pointing at the test backend. It checks that
 * the title is shown and that the web view was asked to load exactly that URL.
 */
package cn.melsatro.activity.homePage;

import static cn.melsatro.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.R;
import cn.melsatro.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainWebActivityTest {

    @Test
    public void loadsTheAdvertisedPage() {
        TestSupport.startBackend();
        // A detail URL on the running backend, so the load goes to a reachable address.
        String url = System.getProperty("melsatro.server") + "v1/meeting/detail?id=meet-001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("title", "详情");
        Activity activity = Robolectric.buildActivity(MainWebActivity.class, intent).setup().get();
        assertTrue(shows(activity.getWindow().getDecorView(), "详情"));
        // getLastLoadedUrl records the URL given to loadUrl, so it must match the extra exactly.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}

/*
 * Checks that SpaceActivity loads the space named by its "spaceid" extra and shows its fields and
 * brief. setUp clears the static session id so no login carries over from another test; open
 * builds the intent and runs the activity through setup. The test waits for the content layout to
 * turn visible before reading any view.
 */
package cn.melsatro.activity.homePage.entrepreneurship;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SpaceActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
    }

    private static SpaceActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceActivity.class);
        intent.putExtra("spaceid", id);
        return Robolectric.buildActivity(SpaceActivity.class, intent).setup().get();
    }

    /** The space named by "spaceid": its fields and its brief. */
    @Test
    public void showsSpace() {
        SpaceActivity a = open("kj-6001");
        // Loading is asynchronous and the content layout turns visible only once the data is
        // shown, so every read follows this wait.
        assertTrue(waitFor(() -> a.findViewById(R.id.layout_base_content).getVisibility() == View.VISIBLE));
        View root = a.findViewById(R.id.layout_base_content);
        assertTrue(shows(root, "城阳科技创业孵化器"));
        assertTrue(shows(root, "孵化器"));
        assertTrue(shows(root, "山东省青岛市城阳区"));
        assertTrue(shows(root, "28家"));
        // The brief is HTML loaded into the WebView of the fragment in fragment_content_1, so it
        // is checked through the shadow's last loadData call rather than as text.
        WebView brief = a.getSupportFragmentManager().findFragmentById(R.id.fragment_content_1).getView().findViewById(R.id.web_web_fragment_content);
        assertTrue(shadowOf(brief).getLastLoadData().data.contains("国家级科技企业孵化器"));
    }
}

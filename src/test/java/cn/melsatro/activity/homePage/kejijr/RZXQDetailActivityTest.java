/*
 * Checks RZXQDetailActivity, which shows a financing demand named by its "id" extra, with its
 * fields and the HTML texts of its content fragments. open takes the class so subclasses of the
 * screen can be launched the same way; web reads the HTML last loaded into the WebView of one
 * fragment container.
 */
package cn.melsatro.activity.homePage.kejijr;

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
public class RZXQDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
    }

    private static <T extends RZXQDetailActivity> T open(Class<T> screen, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("id", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Throws if the fragment has no view or its WebView has loaded nothing, so it must run after
     * the content layout is visible.
     */
    private static String web(RZXQDetailActivity a, int fragmentId) {
        WebView web = a.getSupportFragmentManager().findFragmentById(fragmentId).getView().findViewById(R.id.web_web_fragment_content);
        return shadowOf(web).getLastLoadData().data;
    }

    /** The financing demand named by "id": its fields and its four texts. */
    @Test
    public void showsFinancingDemand() {
        RZXQDetailActivity a = open(RZXQDetailActivity.class, "xm-5001");
        // Fields and texts arrive asynchronously; the visible content layout marks that both have
        // been applied.
        assertTrue(waitFor(() -> a.findViewById(R.id.layout_base_content).getVisibility() == View.VISIBLE));
        View root = a.findViewById(R.id.layout_base_content);
        assertTrue(shows(root, "黑蒜精深加工生产线"));
        assertTrue(shows(root, "A轮"));
        assertTrue(shows(root, "山东省济宁市金乡县食品产业园3号"));
        assertTrue(shows(root, "王强"));
        assertTrue(web(a, R.id.fragment_content_1).contains("年产黑蒜两千吨"));
        assertTrue(web(a, R.id.fragment_content_2).contains("融资八百万元"));
        assertTrue(web(a, R.id.fragment_content_4).contains("团队十二人"));
    }
}

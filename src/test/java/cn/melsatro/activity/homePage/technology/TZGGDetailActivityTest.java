/*
 * Opens notice screens by their "base_Id" extra and checks what they show. Covered are a normal
 * notice with its metadata and HTML body, a body with a percent sign that must reach the WebView
 * unchanged, and an unknown id, which gives a network toast and leaves the screen empty.
 */
package cn.melsatro.activity.homePage.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.melsatro.R;
import cn.melsatro.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TZGGDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /**
     * Builds the screen fully set up; the notice still loads asynchronously, so the tests wait
     * after this.
     */
    private static Activity open(String baseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TZGGDetailActivity.class).putExtra("base_Id", baseId);
        return Robolectric.buildActivity(TZGGDetailActivity.class, intent).setup().get();
    }

    /** The html that the notice's WebView shows, or null. */
    private static String html(Activity a) {
        // Null means the WebView was never given any HTML.
        return TestSupport.html(a.findViewById(R.id.web_view));
    }

    @Test
    public void showsNotice() {
        Activity a = open("tz-001");
        View root = a.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.shows(root, "关于开展2024年度科技型中小企业评价工作的通知")));

        // The labels are part of the displayed text, so they are matched together with their
        // values.
        assertTrue(TestSupport.shows(root, "发布时间: 2024-05-10"));
        assertTrue(TestSupport.shows(root, "浏览次数: 128次"));
        assertTrue(TestSupport.shows(root, "城阳区科技局"));
        assertTrue(html(a).contains("各有关企业：<br/>根据工作安排，现开展2024年度科技型中小企业评价工作。"));
    }

    /** A "%" in the content reaches the WebView as it is, not as part of a data: URL that reads it as an escape. */
    @Test
    public void contentWithPercentSignReachesWebViewWhole() {
        Activity a = open("tz-002");
        assertTrue(TestSupport.waitFor(() -> TestSupport.shows(a.getWindow().getDecorView(), "大蒜产业技术培训班报名通知")));

        // Checks that "10%" appears whole, so the content must not have been passed through a
        // decoding step that eats the percent sign.
        assertTrue(html(a).contains("使亩产提高10%以上，定于5月15日举办大蒜产业技术培训班"));
    }

    /** An id the stand-in does not hold (HTTP 404): network toast, the screen leaves loading with nothing filled. */
    @Test
    public void unknownIdShowsNetworkToastAndNoData() {
        // The backend answers this id with HTTP 404.
        Activity a = open("tz-999");
        // Waits for any toast, then checks below that it is the network error message.
        assertTrue(TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));

        assertEquals("网络请求异常，请稍后重试！", ShadowToast.getTextOfLatestToast());
        // The loading layout must be hidden even though no data came.
        assertEquals(View.GONE, a.findViewById(R.id.layout_base_loading).getVisibility());
        assertEquals("", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // No HTML is ever loaded on failure, so the helper gives null.
        assertNull(html(a));
        assertFalse(TestSupport.shows(a.getWindow().getDecorView(), "浏览次数"));
    }
}

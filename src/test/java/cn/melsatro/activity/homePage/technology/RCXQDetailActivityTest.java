/*
 * Opens the talent demand rc-001 by its "base_Id" extra and checks its fields, its HTML
 * description and its title buttons. It then covers the favourite: logged out it opens login, and
 * logged in it toggles on the backend while its icon switches. logOut runs before and after each
 * test so the session never carries over.
 */
package cn.melsatro.activity.homePage.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.login.LoginActvity;

@RunWith(RobolectricTestRunner.class)
public class RCXQDetailActivityTest {

    @Before
    @After
    public void logOut() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
    }

    /** Opens rc-001 and waits until its detail is shown. */
    private static RCXQDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RCXQDetailActivity.class).putExtra("base_Id", "rc-001");
        RCXQDetailActivity a = Robolectric.buildActivity(RCXQDetailActivity.class, intent).setup().get();
        // Waits for the job title, which appears only once the detail has loaded.
        assertTrue(TestSupport.waitFor(() -> TestSupport.shows(a.getWindow().getDecorView(), "食品工艺工程师")));
        return a;
    }

    /**
     * Tells the favourite state by which drawable resource the icon was created from, not by its
     * pixels.
     */
    private static int favouriteIcon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.image_base_right2)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsDemand() {
        RCXQDetailActivity a = open();
        View root = a.getWindow().getDecorView();

        for (String text : new String[] {"6000-9000元/月", "2024-05-20", "工作性质：全职", "工作经验：3-5年", "学历要求：本科",
                "青岛黑蒜生物科技有限公司", "行业类别：生物技术", "山东省青岛市城阳区", "职位描述", "刘经理", "0532-80000002",
                "hr@heisuan.example.com"}) {
            assertTrue(text, TestSupport.shows(root, text));
        }
        // The description is in a WebView inside the fragment placed in fragment_content, not in
        // the activity's own layout.
        View web = a.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView().findViewById(R.id.web_web_fragment_content);
        // Line breaks in the description must arrive as "<br/>" in the page's HTML.
        assertTrue(TestSupport.html(web).contains("负责黑蒜发酵工艺的优化与品质控制。<br/>要求食品相关专业。"));
        // A demand not yet saved starts with the plain favourite icon.
        assertEquals(R.mipmap.icon_news_save, favouriteIcon(a));
        assertTrue(a.findViewById(R.id.image_base_right1).isShown() && a.findViewById(R.id.image_base_right2).isShown());
    }

    @Test
    public void favouriteLoggedOutOpensLogin() {
        Activity a = open();
        // Here the favourite is the second right-hand button, unlike on the expert screen.
        a.findViewById(R.id.image_base_right2).performClick();

        assertEquals(LoginActvity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteAddThenDeleteWhenLoggedIn() throws Exception {
        TestSupport.login();
        Activity a = open();

        a.findViewById(R.id.image_base_right2).performClick();
        // Polled because the icon changes only after the backend answers.
        assertTrue(TestSupport.waitFor(() -> favouriteIcon(a) == R.mipmap.icon_news_save_on));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The backend then holds exactly this one favourite.
        assertEquals(Collections.singletonList("rc-001"), TestSupport.favouriteIds());

        a.findViewById(R.id.image_base_right2).performClick();
        // A second click deletes it: the icon goes back and the backend's list is empty.
        assertTrue(TestSupport.waitFor(() -> favouriteIcon(a) == R.mipmap.icon_news_save));
        assertEquals(Collections.emptyList(), TestSupport.favouriteIds());
    }
}

/*
 * Robolectric tests of MySubscribePolicyActivity. Logged out, it finishes at once and starts the
 * login screen. Logged in, it must show each subscription line the backend holds for that user and
 * none that it lacks. tearDown clears the session id set by TestSupport.login, so the logged-in
 * test leaves no session behind.
 */
package cn.melsatro.activity.mine.subscribe;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.melsatro.MyApplication;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.login.LoginActvity;

/** 我的订阅: the logged-in user's policy subscriptions; logged out, the login screen instead. */
@RunWith(RobolectricTestRunner.class)
public class MySubscribePolicyActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        MyApplication.m_szSessionId = "";
    }

    @Test
    public void loggedOutGoesToLogin() {
        Activity screen = Robolectric.buildActivity(MySubscribePolicyActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        // The next started activity is the one the screen launched while finishing.
        assertEquals(LoginActvity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheUsersSubscriptions() {
        TestSupport.login();
        View root = Robolectric.buildActivity(MySubscribePolicyActivity.class).setup().get().getWindow().getDecorView();
        // The whole decor view is searched, and waitFor lets the request finish before the first
        // line is looked for.
        assertTrue(waitFor(() -> shows(root, "政策快讯 城阳区 科技局 山东省 青岛市 城阳区")));
        assertTrue(shows(root, "通知公告 青岛市 农业农村局 山东省 青岛市"));
        assertTrue(!shows(root, "政策解读 山东省 发改委"));
    }
}

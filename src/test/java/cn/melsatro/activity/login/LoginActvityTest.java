/*
 * Robolectric test that logs in through TestSupport.login. It checks that the login screen closes
 * with RESULT_OK and that MyApplication then holds user 10001 as logged in, with 10002 among its
 * friends.
 */
package cn.melsatro.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.melsatro.MyApplication;
import cn.melsatro.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LoginActvityTest {

    /**
     * This method runs both before and after each test, starting the backend and clearing the
     * session id, so no login carries from one test to the next.
     */
    @Before
    @After
    public void logOut() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
    }

    /** test / 123456 against the stand-in: session of 10001, its friends loaded, the screen closes with RESULT_OK. */
    @Test
    public void logsInAndReturns() {
        Activity login = TestSupport.login();

        MyApplication app = MyApplication.getInstance();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(app.IsLogin());
        assertEquals(10001L, app.GetLocalUserID());
        assertTrue(app.m_IMCImpl.IsMyFriend(10002));
    }
}

/*
 * Opens expert 3001 by the "expertid" extra and checks what is shown logged out and logged in.
 * Logged out, the contact details are hidden and the favourite button opens the login screen.
 * Logged in as a friend of the expert's user, the contacts show, the favourite is added and
 * deleted on the backend, and the call row falls back to the mobile. logOut runs around each test
 * so that a session never leaks from one test to the next.
 */
package cn.melsatro.activity.homePage.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.model.ImsExpertInfo;

@RunWith(RobolectricTestRunner.class)
public class ExpertViewActivityTest {

    @Before
    @After
    public void logOut() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
    }

    /** Opens expert 3001 as its callers do ("expertid") and waits until it is shown. */
    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertViewActivity.class).putExtra("expertid", "3001");
        Activity a = Robolectric.buildActivity(ExpertViewActivity.class, intent).setup().get();
        // Waits for the position line, which only appears after the expert has loaded.
        assertTrue(TestSupport.waitFor(() -> TestSupport.shows(a.getWindow().getDecorView(), "职务：研究员")));
        return a;
    }

    /** Logged out, so no friend of 李华's user: contact details are hidden. */
    @Test
    public void showsExpert() {
        Activity a = open();
        View root = a.getWindow().getDecorView();

        for (String text : new String[] {"李华", "青岛大蒜研究所", "现代农业、生物技术", "所长"}) {
            assertTrue(text, TestSupport.shows(root, text));
        }
        // Uses texts().contains rather than shows, so the placeholder may be part of a longer
        // text.
        assertTrue(TestSupport.texts(root).contains("仅好友可见"));
        // The brief is rendered as HTML, so its source is read rather than the displayed text.
        assertTrue(TestSupport.html(a.findViewById(R.id.text_brief)).contains("长期从事大蒜新品种选育与栽培技术研究。"));
    }

    @Test
    public void favouriteLoggedOutOpensLogin() {
        Activity a = open();
        // Here the favourite is the first right-hand title button.
        a.findViewById(R.id.image_base_right1).performClick();

        assertEquals(LoginActvity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logged in as a friend of the expert's user: contacts shown; the favourite is added, then deleted, on the stand-in;
     * without a landline 拨打电话 dials the mobile.
     */
    @Test
    public void favouriteAddThenDeleteWhenLoggedIn() throws Exception {
        // Logs in before opening, so the friend check already applies when the expert loads.
        TestSupport.login();
        Activity a = open();
        assertTrue(TestSupport.shows(a.getWindow().getDecorView(), "0532-81000002"));

        a.findViewById(R.id.image_base_right1).performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.favouriteIds().contains("3001")));
        // After the add, the backend holds that one favourite and nothing else.
        assertEquals(Collections.singletonList("3001"), TestSupport.favouriteIds());

        // A second click on the same button deletes the favourite.
        a.findViewById(R.id.image_base_right1).performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.favouriteIds().isEmpty()));

        // Clears the landline in the loaded expert by reflection, so the call row has to fall back
        // to the mobile number.
        Field info = ExpertViewActivity.class.getDeclaredField("m_expertInfo");
        info.setAccessible(true);
        ((ImsExpertInfo) info.get(a)).m_strTelephone = null;
        a.findViewById(R.id.layout_call).performClick();
        assertEquals("tel:13800000002", shadowOf(a).getNextStartedActivity().getData().toString());
    }
}

/*
 * Opens technology detail screens with the "technologyid", "technologytype" and "isCollection"
 * extras and checks contacts, favourites and errors. Contacts are hidden for strangers, shown for
 * friends after login, and the call row works with no numbers at all. The favourite first sends to
 * login; loginThrough then follows that same intent, after which the favourite is added, removed
 * and reported back as the result. An unknown id or a missing type ends on the error view. setUp
 * clears the session so every test starts logged out.
 */
package cn.melsatro.activity.homePage.technology;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.model.ImsCollect;
import cn.melsatro.model.ImsUserInfo;

@RunWith(RobolectricTestRunner.class)
public class TechnologyDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
    }

    /**
     * Shared by TechnologyDetailActivity and TechnologyViewActivity. The long 0 for "isCollection"
     * starts the screen as not saved.
     */
    private static <T extends Activity> T open(Class<T> screen, String id, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("technologyid", id);
        intent.putExtra("technologytype", type);
        intent.putExtra("isCollection", 0L);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static boolean loaded(Activity a) {
        // The content layout turns visible only after a successful load, so this tells loaded from
        // loading or error.
        return a.findViewById(R.id.layout_base_content).getVisibility() == View.VISIBLE;
    }

    /** 技术成果（专利）: the supply rows of a patent; a stranger's contacts stay hidden. */
    @Test
    public void supplyPatentShowsItsRows() {
        TechnologyDetailActivity a = open(TechnologyDetailActivity.class, "cg-2002", "supply");
        assertTrue(waitFor(() -> loaded(a)));
        View root = a.findViewById(R.id.layout_base_content);
        assertTrue(shows(root, "一种蒜薹收获机"));
        // Accepts the label with or without the padding spaces.
        assertTrue(shows(root, "专利号") || shows(root, "专  利  号"));
        assertTrue(shows(root, "ZL202010000001.2"));
        assertTrue(shows(root, "实用新型"));
        assertTrue(shows(root, "仅好友可见"));
        // A stranger sees the placeholder and never the publisher's mobile number.
        assertFalse(shows(root, "13800000003"));
    }

    /** 技术需求 opened from the require search (TechnologyViewActivity): a friend's contacts show. */
    @Test
    public void requireShowsFriendContacts() throws Exception {
        login();
        // Waits until the friend list knows user 10002, so the contact rule sees the friendship
        // when the screen loads.
        assertTrue(waitFor(() -> MyApplication.getInstance().m_IMCImpl.IsMyFriend(10002)));
        TechnologyViewActivity a = open(TechnologyViewActivity.class, "xq-1001", "require");
        assertTrue(waitFor(() -> loaded(a)));
        View root = a.findViewById(R.id.layout_base_content);
        assertTrue(shows(root, "大蒜保鲜贮藏技术需求"));
        assertTrue(shows(root, "技术转让"));
        assertTrue(shows(root, "50万元"));
        assertTrue(shows(root, "0532-81000002"));
        assertFalse(shows(root, "仅好友可见"));

        // a friend publisher with neither telephone nor mobile: 拨打电话 opens the dialer empty
        Field info = TechnologyDetailActivity.class.getDeclaredField("mUserInfo");
        info.setAccessible(true);
        ImsUserInfo publisher = (ImsUserInfo) info.get(a);
        publisher.m_szTelephone = null;
        publisher.m_szMobile = null;
        a.findViewById(R.id.ll_call).performClick();
        // With both numbers null the dial intent is just "tel:".
        assertEquals("tel:", shadowOf(a).getNextStartedActivity().getData().toString());
    }

    /** Favourite: logged out opens the login screen; after login it is added, then deleted, and the state goes back. */
    @Test
    public void favouriteAddThenDeleteBehindLogin() throws Exception {
        TechnologyDetailActivity a = open(TechnologyDetailActivity.class, "cg-2001", "supply");
        assertTrue(waitFor(() -> loaded(a)));
        ImageView fav = a.findViewById(R.id.image_base_right2);

        fav.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActvity.class.getName(), next.getComponent().getClassName());
        // Logs in through the very intent the screen started, so the login screen gets whatever
        // that intent carries.
        loginThrough(next);

        fav.performClick();
        assertTrue(waitFor(() -> icon(fav) == R.mipmap.icon_news_save_on));
        List<ImsCollect> held = favourites();
        assertEquals(1, held.size());
        assertEquals("cg-2001", held.get(0).relId);
        // A "supply" item is saved under the category "供应".
        assertEquals("供应", held.get(0).category);

        fav.performClick();
        assertTrue(waitFor(() -> icon(fav) == R.mipmap.icon_news_save));
        assertTrue(favourites().isEmpty());

        // Back puts the final favourite state into the result intent: false after the delete, with
        // the id under "TechnologyID".
        a.onBackPressed();
        Intent result = shadowOf(a).getResultIntent();
        assertFalse(result.getBooleanExtra("isCollection", true));
        assertEquals("cg-2001", result.getStringExtra("TechnologyID"));
    }

    /** An id the stand-in does not hold, or no type, ends on the error view, where the contact rows do nothing; with no type the favourite still works. */
    @Test
    public void unknownIdOrTypeShowsError() {
        // Logs in first so that the favourite at the end can reach the backend.
        login();
        TechnologyDetailActivity a = open(TechnologyDetailActivity.class, "cg-9999", "supply");
        assertTrue(waitFor(() -> a.findViewById(R.id.layout_base_error).getVisibility() == View.VISIBLE));
        // On the error view none of the contact rows may start anything, so no intent is queued
        // afterwards.
        for (int row : new int[] {R.id.ll_call, R.id.ll_sms, R.id.ll_online_ask}) {
            a.findViewById(row).performClick();
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        TechnologyDetailActivity b = open(TechnologyDetailActivity.class, "cg-2001", null);
        // With no type the error view is checked straight after setup, without waiting for a load.
        assertEquals(View.VISIBLE, b.findViewById(R.id.layout_base_error).getVisibility());
        // with no type the favourite goes to the require list
        b.findViewById(R.id.image_base_right2).performClick();
        // With no type the favourite is saved under the "需求" category.
        assertTrue(waitFor(() -> favourites().size() == 1 && "需求".equals(favourites().get(0).category)));
    }

    private static int icon(ImageView view) {
        // Gives the drawable resource the icon was created from, which tells saved from not saved.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static List<ImsCollect> favourites() throws Exception {
        // Runs the favourites call at once on the test thread with the current session and returns
        // its body.
        return UtilHttpRequest.getIServerResource().FetchCollect(0, 0, MyApplication.m_szSessionId).execute().body();
    }

    /**
     * Logs in through a bare login intent, for tests that need a session before any screen opens.
     */
    private static void login() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActvity.class);
        loginThrough(intent);
    }

    private static void loginThrough(Intent intent) {
        // Enters a test account and password, clicks login and waits until the application reports
        // being logged in.
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_account)).setText("test");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().IsLogin()));
    }
}

/*
 * Tests JrProductDetailActivity, the product detail screen opened by a "base_Id" extra: its fields
 * and tabbed briefs, its favourite toggle behind login, and the error view for an unknown id.
 * Every screen opened goes into m_opened so tearDown can pause it and stop its ad timer. Briefs
 * are read from the WebView of each pager page, found by the tag FragmentPagerAdapter gives its
 * pages, and are polled because pages are built only when the pager needs them.
 */
package cn.melsatro.activity.homePage.kejijr;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.login.LoginActvity;

@RunWith(RobolectricTestRunner.class)
public class JrProductDetailActivityTest {

    /** The screens this test resumed; their onPause stops the ad timer. */
    private final List<ActivityController<JrProductDetailActivity>> m_opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
    }

    @After
    public void tearDown() {
        // Pausing here instead of inside each test also covers screens opened twice, as in the
        // favourite test.
        for (ActivityController<JrProductDetailActivity> screen : m_opened) {
            screen.pause();
        }
    }

    private JrProductDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JrProductDetailActivity.class);
        intent.putExtra("base_Id", id);
        // setup() runs create, start and resume, so the ad timer runs from here until tearDown
        // pauses this controller.
        ActivityController<JrProductDetailActivity> screen = Robolectric.buildActivity(JrProductDetailActivity.class, intent).setup();
        m_opened.add(screen);
        return screen.get();
    }

    private static boolean loaded(JrProductDetailActivity a) {
        return a.findViewById(R.id.layout_base_content).getVisibility() == View.VISIBLE;
    }

    /** The brief that the SpaceFragment of this tab has shown, "" while the pager has not built it. */
    private static String brief(JrProductDetailActivity a, int tab) {
        // FragmentPagerAdapter tags pages android:switcher:<pager id>:<position>; a page not yet
        // built has no fragment or no view, hence the null checks.
        Fragment page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.m_viewpager + ":" + tab);
        if (page == null || page.getView() == null) {
            return "";
        }
        WebView web = page.getView().findViewById(R.id.web_brief);
        // Returns "" instead of throwing while the WebView has loaded nothing, so waitFor can keep
        // polling it.
        return shadowOf(web).getLastLoadData() == null ? "" : shadowOf(web).getLastLoadData().data;
    }

    /** The product's fields, its address, and the three briefs in their tabs. */
    @Test
    public void showsProductAndBriefs() {
        JrProductDetailActivity a = open("cp-3001");
        assertTrue(waitFor(() -> loaded(a)));
        View root = a.findViewById(R.id.layout_base_content);
        assertTrue(shows(root, "科技型中小企业信用贷"));
        assertTrue(shows(root, "城阳农商银行"));
        assertTrue(shows(root, "信用贷款"));
        assertTrue(shows(root, "山东省青岛市城阳区正阳路1号"));
        assertTrue(waitFor(() -> brief(a, 0).contains("最高三百万元")));
        // The introduce tab starts selected; clicking the data layout then moves both the pager to
        // tab 2 and the selection.
        assertTrue(((TextView) a.findViewById(R.id.text_jr_product_detail_introduce)).isSelected());
        a.findViewById(R.id.layout_jr_product_detail_data).performClick();
        assertTrue(waitFor(() -> brief(a, 2).contains("知识产权证书")));
        assertTrue(((TextView) a.findViewById(R.id.text_jr_product_detail_data)).isSelected());
    }

    /** Favourite: logged out opens the login screen; after login it is added, then deleted; the state goes back. */
    @Test
    public void favouriteAddThenDeleteBehindLogin() {
        JrProductDetailActivity a = open("cp-3002");
        assertTrue(waitFor(() -> loaded(a)));
        TextView store = a.findViewById(R.id.tv_store);
        assertEquals("收藏", store.getText().toString());

        a.findViewById(R.id.ll_store).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActvity.class.getName(), next.getComponent().getClassName());
        // Runs the real login screen from the intent it was started with and fills in account test
        // and password 123456 as a user would.
        LoginActvity login = Robolectric.buildActivity(LoginActvity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_account)).setText("test");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously, so the test waits on IsLogin before clicking the
        // favourite again.
        assertTrue(waitFor(() -> MyApplication.getInstance().IsLogin()));

        a.findViewById(R.id.ll_store).performClick();
        assertTrue(waitFor(() -> "已收藏".equals(store.getText().toString())));
        // A second screen for the same product already shows 已收藏, so the state comes from the
        // server and not only from the first screen.
        JrProductDetailActivity again = open("cp-3002");
        assertTrue(waitFor(() -> loaded(again)));
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.tv_store)).getText().toString());

        a.findViewById(R.id.ll_store).performClick();
        assertTrue(waitFor(() -> "收藏".equals(store.getText().toString())));
        a.onBackPressed();
        // On back the screen returns m_bIsCollection as its result; the default of true means the
        // assertion passes only if the extra is really false.
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("m_bIsCollection", true));
    }

    /** An id the stand-in does not hold ends on the error view. */
    @Test
    public void unknownIdShowsError() {
        JrProductDetailActivity a = open("cp-9999");
        assertTrue(waitFor(() -> a.findViewById(R.id.layout_base_error).getVisibility() == View.VISIBLE));
    }
}

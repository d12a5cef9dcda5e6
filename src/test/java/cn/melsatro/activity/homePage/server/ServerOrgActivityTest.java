/*
 * Robolectric tests of the service-organisation screen, opened with the extras its list sends.
 * After the backend answers, the header shows the org, the case tab's WebView gets the org's case
 * HTML, and the 服务 tab lists only this org's services. Favourite state is the public
 * m_bIsCollection field, which the tests poll. Logged in, it toggles through add and delete
 * requests, carries into a second instance for the same uid, and is returned in the result intent
 * on back. Logged out, a tap starts login and leaves the field false.
 */
package cn.melsatro.activity.homePage.server;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.login.LoginActvity;

@RunWith(RobolectricTestRunner.class)
public class ServerOrgActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // An empty session id means each test starts logged out.
        MyApplication.m_szSessionId = "";
    }

    /** As the 服务机构 list opens it: "orgname", "uid", "isCollect". */
    private static ServerOrgActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerOrgActivity.class);
        intent.putExtra("orgname", "机构");
        intent.putExtra("uid", uid);
        // Every open passes isCollect false, so a collected state in a later instance can only
        // come from the server's answer.
        intent.putExtra("isCollect", false);
        return Robolectric.buildActivity(ServerOrgActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheOrgItsCasesAndItsServices() {
        ServerOrgActivity activity = open("org-001");
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "青岛智信知识产权代理有限公司")));
        assertTrue(shows(root, "专业从事专利、商标代理"));
        assertTrue(shows(root, "地域：山东省·青岛市"));
        // 案例 tab: the org's case text
        WebView cases = activity.findViewById(R.id.web_brief);
        // The load data is null until the cases arrive, so it is null-checked before its text is
        // read.
        assertTrue(waitFor(() -> shadowOf(cases).getLastLoadData() != null
                && shadowOf(cases).getLastLoadData().data.contains("发明专利布局12件")));
        // 服务 tab: this org's services only
        activity.findViewById(R.id.layout_server).performClick();
        assertTrue(waitFor(() -> shows(root, "发明专利申请代理")));
        assertTrue(shows(root, "商标注册代理"));
        // 科技成果评估 belongs to 城阳科技成果转化服务中心, another org, so this org's list must not show it.
        assertFalse(shows(root, "科技成果评估"));
    }

    @Test
    public void favouriteAddThenDeleteBehindLogin() {
        TestSupport.login();
        ServerOrgActivity activity = open("org-002");
        ImageView icon = activity.findViewById(R.id.image_favorite);
        assertTrue(waitFor(() -> shows(activity.getWindow().getDecorView(), "城阳科技成果转化服务中心")));

        activity.findViewById(R.id.layout_favorite).performClick();
        // m_bIsCollection flips only after the add request answers, so the test polls it.
        assertTrue(waitFor(() -> activity.m_bIsCollection));
        assertEquals(R.mipmap.server_collect_sel, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the stand-in keeps it: the org opened again starts collected
        ServerOrgActivity again = open("org-002");
        // A fresh instance for org-002 starts collected, because the backend kept the add.
        assertTrue(waitFor(() -> again.m_bIsCollection));

        // A second tap on the first instance sends the delete, and the icon goes back to
        // server_collect.
        activity.findViewById(R.id.layout_favorite).performClick();
        assertTrue(waitFor(() -> !activity.m_bIsCollection));
        assertEquals(R.mipmap.server_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());
        activity.onBtnCancel();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default true means a missing m_bIsCollection extra would fail this check.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("m_bIsCollection", true));
    }

    @Test
    public void loggedOutFavouriteOpensLogin() {
        ServerOrgActivity activity = open("org-002");
        assertTrue(waitFor(() -> shows(activity.getWindow().getDecorView(), "城阳科技成果转化服务中心")));
        activity.findViewById(R.id.layout_favorite).performClick();
        // Logged out, the tap starts LoginActvity and sends no favourite request, so the field
        // stays false.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActvity.class.getName(), next.getComponent().getClassName());
        assertFalse(activity.m_bIsCollection);
    }

    @Test
    public void unknownOrgShowsTheErrorView() {
        // No org has uid org-404, so the error layout shows once the request fails.
        ServerOrgActivity activity = open("org-404");
        View error = activity.findViewById(R.id.layout_base_error);
        assertTrue(waitFor(() -> error.getVisibility() == View.VISIBLE));
    }
}

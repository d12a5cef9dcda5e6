package cn.melsatro.activity.homePage;

import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.entrepreneurship.FinancingActivity;
import cn.melsatro.activity.homePage.entrepreneurship.ProjectActivity;
import cn.melsatro.activity.homePage.entrepreneurship.SpaceActivity;
import cn.melsatro.activity.homePage.entrepreneurship.SpaceCYActivity;
import cn.melsatro.activity.homePage.entrepreneurship.SpaceCYTativity;
import cn.melsatro.activity.homePage.kejijr.KJJRFragment;
import cn.melsatro.activity.homePage.kejijr.RZXQDetailActivity;
import cn.melsatro.activity.homePage.technology.EquipmentActivity;
import cn.melsatro.activity.homePage.technology.EquipmentFragment;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.http.RetrofitInstance;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IEntrepreneurResource;
import cn.melsatro.popupwindow.PopupWindowEquipment2;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;

/** The project (融资需求, 科技金融), space (双创孵化, both forms) and instrument (大型仪器) lists and their filter popups. */
@RunWith(RobolectricTestRunner.class)
public class FilterListsTest {

    private Activity m_screen;
    private PullRefreshListView m_list;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
    }

    @After
    public void tearDown() throws Exception {
        entrepreneurResource(null);
    }

    /** Opens the list screen (a fragment is hosted as AllTypeActivity / TechnologyNewActivity host it) and waits for n rows. */
    @SuppressWarnings("unchecked")
    private void open(Class<?> screen, int listId, int n) {
        m_screen = Fragment.class.isAssignableFrom(screen) ? ListHost.open((Class<? extends Fragment>) screen, null)
                : Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
        m_list = m_screen.findViewById(listId);
        rows(n, "");
    }

    /** Waits until the list holds n rows, the first of them showing text. */
    private void rows(int n, String text) {
        assertTrue(n + " " + text, waitFor(() -> ListHost.count(m_list) == n && (n == 0 || ListHost.row(m_list, 0).contains(text))));
    }

    /** Opens the filter cell and picks a row in each of the popup's lists (list id, text, ...); 0 as list id confirms. */
    private void choose(int cell, Object... picks) {
        m_screen.findViewById(cell).performClick();
        for (int i = 0; i < picks.length; i += 2) {
            if ((Integer) picks[i] == 0) {
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
            } else {
                ListHost.pick((Integer) picks[i], (String) picks[i + 1]);
            }
        }
    }

    private String label(int id) {
        return ((TextView) m_screen.findViewById(id)).getText().toString();
    }

    private static void entrepreneurResource(IEntrepreneurResource resource) throws Exception {
        Field field = UtilHttpRequest.class.getDeclaredField("newsResource");
        field.setAccessible(true);
        field.set(null, resource);
    }

    /** Each list shows its first page from the stand-in, load-more appends the rest, a row opens its detail with its id. */
    @Test
    public void eachListPagesAndOpensTheDetail() {
        Object[][] lists = {
                {KJJRFragment.class, R.id.list_news, 8, 9, "所在城市：济宁市", RZXQDetailActivity.class, "id", "xm-5004"},
                {ProjectActivity.class, R.id.list_news, 8, 9, "山东·济宁", FinancingActivity.class, "id", "xm-5004"},
                {SpaceCYActivity.class, R.id.list_view, 10, 11, "山东省济宁市金乡县", SpaceActivity.class, "spaceid", "kj-6004"},
                {SpaceCYTativity.class, R.id.list_news, 8, 11, "众创空间　小型", SpaceActivity.class, "spaceid", "kj-6004"},
                {EquipmentFragment.class, R.id.list_view, 10, 11, "仪器分类：分析仪器　现状：正常", EquipmentActivity.class, "id", "sb-004"},
        };
        for (Object[] l : lists) {
            open((Class<?>) l[0], (Integer) l[1], (Integer) l[2]);
            assertTrue(ListHost.row(m_list, 0), ListHost.row(m_list, 0).contains((String) l[4]));
            ListHost.loadMore(m_list);
            rows((Integer) l[3], (String) l[4]);
            ListHost.click(m_list, 0);
            Intent next = shadowOf(m_screen).getNextStartedActivity();
            assertEquals(((Class<?>) l[5]).getName(), next.getComponent().getClassName());
            assertEquals(l[7], next.getStringExtra((String) l[6]));
        }
    }

    /**
     * A choice in each popup family reaches the list's request; "全部" clears; a choice that matches
     * nothing empties the list; a padded area name is sent without its padding; popups opened with their categories not cached fetch them (or show none).
     */
    @Test
    public void eachFilterNarrowsTheList() {
        open(KJJRFragment.class, R.id.list_news, 8);
        uncache("HL");
        choose(R.id.layout_industry, R.id.list_view, "食品加工");
        rows(4, "大蒜素提取技术产业化");
        assertEquals("食品加工", label(R.id.text_industry));
        choose(R.id.layout_industry, R.id.list_view, "全部");
        rows(8, "");
        assertEquals("行业领域", label(R.id.text_industry));

        open(ProjectActivity.class, R.id.list_news, 8);
        uncache("RJ");
        choose(R.id.layout_invest_type, R.id.list_type, "债权融资", R.id.list_time, "A轮", 0, null);
        rows(1, "蒜片烘干设备升级");
        uncache("RF");
        uncache("RJ");
        // PopupWindowEquipment2 (no screen opens it) over the same categories: each fetch fills its own list and is cached
        new PopupWindowEquipment2(m_screen, m_list, 0, "", "").showAsDropDown(m_list);
        ListHost.pick(R.id.list_type, "债权融资");
        ListHost.pick(R.id.list_time, "A轮");
        assertTrue(waitFor(() -> !SetMgr.GetString("RF", "").isEmpty() && !SetMgr.GetString("RJ", "").isEmpty()));

        open(SpaceCYActivity.class, R.id.list_view, 10);
        choose(R.id.layout_type, R.id.list_view, "孵化器");
        rows(5, "丰县电商孵化基地");
        choose(R.id.layout_area, R.id.list_view, "江苏省", R.id.list_view_sub, "徐州市", R.id.list_view_sub, "丰县");
        rows(1, "丰县电商孵化基地");
        assertEquals("　丰县　", label(R.id.text_area));
        choose(R.id.layout_size, R.id.list_view, "大型");
        rows(0, "");

        open(SpaceCYTativity.class, R.id.list_news, 8);
        choose(R.id.layout_industry, R.id.list_view, "加速器");
        rows(2, "玄武科创加速器");
        choose(R.id.layout_money, R.id.list_type, "检验检测", R.id.list_time, "大型", 0, null);
        rows(1, "蓝谷海洋科技加速器");

        open(EquipmentFragment.class, R.id.list_view, 10);
        choose(R.id.layout_area, R.id.list_view, "江苏省", R.id.list_view_sub, "徐州市", R.id.list_view_sub, "丰县");
        rows(1, "激光切割机");
        choose(R.id.layout_area, R.id.list_view, "全部");
        rows(10, "");
        uncache("JSFWLYcyt");
        choose(R.id.layout_base, R.id.list_type, "已出租", 0, null);
        rows(3, "电子万能试验机");
        choose(R.id.layout_size, R.id.list_view, "闲置");
        rows(1, "三坐标测量机");
        choose(R.id.layout_size, R.id.list_view, "维修中");
        rows(0, "");
    }

    /** Drops the categories the screen has cached under key, once they are there. */
    private static void uncache(String key) {
        assertTrue(key, waitFor(() -> !SetMgr.GetString(key, "").isEmpty()));
        RuntimeEnvironment.getApplication().getSharedPreferences("melsatro_settings", 0).edit().remove(key).commit();
    }

    /** 收藏 and 联系 of a project row (FindProjectAdapter) and a space row: logged out the login screen, then saved once, then the chat. */
    @Test
    public void favouriteAndContactNeedLogin() throws Exception {
        Object[][] lists = {{ProjectActivity.class, R.id.list_news, 8, "xm-5004"}, {SpaceCYActivity.class, R.id.list_view, 10, "kj-6004"}};
        for (Object[] l : lists) {
            MyApplication.m_szSessionId = "";
            open((Class<?>) l[0], (Integer) l[1], (Integer) l[2]);
            more(R.id.text_collect);
            assertEquals(LoginActvity.class.getName(), shadowOf(m_screen).getNextStartedActivity().getComponent().getClassName());
            TestSupport.login();
            more(R.id.text_collect);
            assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(TestSupport.favouriteIds().contains(l[3]));
            more(R.id.text_collect);
            assertTrue(waitFor(() -> "已经收藏".equals(ShadowToast.getTextOfLatestToast())));
            more(R.id.text_contact);
            assertEquals("10003", shadowOf(m_screen).getNextStartedActivity().getData().getQueryParameter("targetId"));
        }
    }

    /** Closing the project list lets the bus go of its adapter (and so of the screen). */
    @Test
    public void closedProjectListLeavesTheBus() throws Exception {
        ActivityController<ProjectActivity> screen = Robolectric.buildActivity(ProjectActivity.class).setup();
        m_list = screen.get().findViewById(R.id.list_news);
        rows(8, "");
        Field adapter = ProjectActivity.class.getDeclaredField("m_adapter");
        adapter.setAccessible(true);
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(adapter.get(screen.get())));
    }

    /** Clicks the button of the first row's "more" panel. */
    private void more(int button) {
        View row = m_list.getAdapter().getView(0, null, m_list);
        row.findViewById(R.id.image_more).performClick();
        row.findViewById(button).performClick();
    }

    /** An area nothing is in empties the list; a failed request shows the network toast and no rows. */
    @Test
    public void emptyAnswerAndFailedRequest() throws Exception {
        open(KJJRFragment.class, R.id.list_news, 8);
        choose(R.id.layout_area, R.id.list_view, "北京市", R.id.list_view_sub, "北京市", R.id.list_view_sub, "东城区");
        rows(0, "");
        assertEquals("东城区", label(R.id.text_area));

        entrepreneurResource(RetrofitInstance.GetRetrofitInstance(System.getProperty("melsatro.server") + "none/")
                .create(IEntrepreneurResource.class));
        m_screen = Robolectric.buildActivity(SpaceCYActivity.class).setup().get();
        assertTrue(waitFor(() -> "网络请求异常，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ListHost.count((PullRefreshListView) m_screen.findViewById(R.id.list_view)));
    }
}

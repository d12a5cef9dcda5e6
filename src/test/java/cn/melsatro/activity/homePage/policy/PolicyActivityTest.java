/*
 * Robolectric tests of the policy service screen and the knowledge-property list. The first test
 * reaches each of the four ViewPager fragments through the FragmentPagerAdapter and waits until
 * every one shows its own news type. It then checks that a list tap starts the interpretation
 * detail and that the detail's result is received. The subscription dialog that PolicyActivity
 * brings up is driven both logged out and logged in. Subscriptions are held in m_IMCImpl on
 * MyApplication as well as by the server, so the second test clears the local copy and resets the
 * first-boot flag to prove the dialog refills from the server.
 */
package cn.melsatro.activity.homePage.policy;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.ListHost;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.utils.impl.SetMgr;

/** 政策服务: its four tabs, the subscription dialog; 知识产权. */
@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // An empty session id means each test starts logged out unless it calls TestSupport.login.
        MyApplication.m_szSessionId = "";
    }

    private static String text(Dialog dialog, int id) {
        // The cast means every id passed, image_first and image_second included, must name a
        // TextView in the dialog layout.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Each tab lists its own news type; an interpretation opens its detail, whose answer comes back; logged out, 订阅 opens login. */
    @Test
    public void tabsShowTheirListsAndTheDialogAsksForLogin() {
        PolicyActivity a = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        a.findViewById(R.id.ll_notice).performClick();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.m_viewpager)).getAdapter();
        List<Fragment> tabs = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            // The test later reads each fragment's view, so it relies on getItem giving back the
            // instances the pager attached.
            tabs.add(pages.getItem(i));
        }
        // The fourth tab's view is null-checked first so that shows is never given a view not yet
        // created; the condition holds only once all four tabs have loaded.
        assertTrue(waitFor(() -> tabs.get(3).getView() != null && shows(tabs.get(0).getView(), "国家重点研发计划项目申报指南发布")
                && shows(tabs.get(1).getView(), "山东省促进科技成果转化条例修订施行")
                && shows(tabs.get(2).getView(), "解读：科技型中小企业评价办法有哪些变化")
                && shows(tabs.get(3).getView(), "大蒜产业技术培训班报名通知")));
        View declare = tabs.get(0).getView();
        assertTrue(shows(declare, "城阳区高新技术企业培育奖励申报") && shows(declare, "2024-05-01"));
        // The R&D measures item belongs to the second tab's type, so the first tab must not list
        // it.
        assertFalse(shows(declare, "城阳区支持企业研发投入的若干措施"));
        assertTrue(shows(tabs.get(1).getView(), "城阳区支持企业研发投入的若干措施"));
        assertFalse(shows(tabs.get(2).getView(), "国家重点研发计划项目申报指南发布"));

        ListView list = tabs.get(2).getView().findViewById(R.id.list_view);
        // Row 0 of the third tab is news-106, and its detail screen is
        // NewsInterpretationViewActivity.
        ListHost.click(list, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsInterpretationViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("news-106", detail.getStringExtra("newsid"));
        // The detail's answer is collected true with the long id 1106, and the screen must take it
        // without failing.
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("isCollection", true).putExtra("newsid", 1106L));

        // PolicyActivity shows the subscription dialog by itself, so the latest dialog is that
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.image_first).performClick();
        // Logged out, the first row's subscribe control starts login rather than subscribing.
        assertEquals(LoginActvity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A 发改 subscription is kept by the server: a later first visit fetches it and the dialog marks its row. */
    @Test
    public void subscribingAddsAnAlertThatTheDialogThenShows() {
        TestSupport.login();
        MyApplication app = MyApplication.getInstance();
        // Building the screen logged in brings up the subscription dialog again.
        Robolectric.buildActivity(PolicyActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // text_exchange switches the dialog's rows; after one tap the first row reads 发改系统+中央.
        dialog.findViewById(R.id.text_exchange).performClick();
        assertEquals("发改系统+中央", text(dialog, R.id.text_first));
        dialog.findViewById(R.id.image_first).performClick();
        // The subscription counts once m_IMCImpl holds a mark with department 发改委 and place 中央,
        // which appears only after the server answers.
        assertTrue(waitFor(() -> app.m_IMCImpl.GetNewsAlertMark().stream()
                .anyMatch(m -> "发改委".equals(m.m_imsNewsAlert.m_strDepartment) && "中央".equals(m.m_imsNewsAlert.m_strPlace))));

        // Clearing the local alerts and setting first_policy_boot plus the user id to true makes
        // the next PolicyActivity treat this as a first visit and fetch the alerts from the
        // server.
        app.m_IMCImpl.SetNewsAlerts(null);
        SetMgr.PutBoolean("first_policy_boot" + app.GetLocalUserID(), true);
        Robolectric.buildActivity(PolicyActivity.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        // Waits until the fetched alerts are stored before reading the dialog.
        assertTrue(waitFor(() -> !app.m_IMCImpl.GetNewsAlertMark().isEmpty()));
        // Before the switch the first row's control is empty; after text_exchange the subscribed
        // row reads 已订阅 and the second stays empty.
        assertEquals("", text(again, R.id.image_first));
        again.findViewById(R.id.text_exchange).performClick();
        assertEquals("已订阅", text(again, R.id.image_first));
        assertEquals("", text(again, R.id.image_second));
    }

    /** 知识产权 lists only that type; a row opens its detail. */
    @Test
    public void knowledgeList() {
        KnowledgeActivity a = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_news);
        // Only two of the backend's news items have the knowledge type, so the list settles at two
        // rows, each read as [title, date].
        assertTrue(waitFor(() -> ListHost.count(list) == 2));
        assertEquals("[专利导航项目征集通知, 2024-05-16]", ListHost.row(list, 0));
        assertEquals("[专利质押融资贴息办法发布, 2024-05-20]", ListHost.row(list, 1));
        ListHost.click(list, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(KnowledgeViewActivity.class.getName(), detail.getComponent().getClassName());
        // A tap on row 0 passes news-107 to KnowledgeViewActivity.
        assertEquals("news-107", detail.getStringExtra("newsid"));
    }
}

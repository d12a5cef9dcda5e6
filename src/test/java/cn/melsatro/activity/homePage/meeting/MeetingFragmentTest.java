/*
 * Hosts MeetingFragment in a minimal activity and checks its paging, its four filter popups,
 * keyword search, the login-gated 与我相关 view, and its empty and failed answers. setUp clears the
 * session and sets the location city 济宁市; open decides through the isFirstMeeting preference
 * whether the area filter starts seeded, then builds the host. Rows are read from the adapter
 * wrapped inside the list's header adapter. The request interface lives in a static field of
 * UtilHttpRequest, so the failure test swaps it by reflection and tearDown puts null back.
 */
package cn.melsatro.activity.homePage.meeting;

import static cn.melsatro.TestSupport.texts;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.ListHost;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.RetrofitInstance;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IMeetingResource;
import cn.melsatro.model.ImsMeeting;
import cn.melsatro.utils.impl.SetMgr;

/** The meeting list (in the app the 会议服务 tab of AllTypeActivity 科技服务), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeetingFragmentTest {

    /** A plain host for the fragment. */
    public static class Host extends BaseActivity {
        @Override
        public int getMainLayout() {
            return 0;
        }

        @Override
        protected void initVariables() {
        }

        @Override
        protected void initViews(Bundle savedInstanceState) {
            // commitNow adds the fragment synchronously, so its views exist as soon as setup()
            // returns and open can find list_meeting.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_base_content, new MeetingFragment()).commitNow();
        }

        @Override
        protected void loadData() {
            // The host fetches nothing itself, so loadData switches straight to the success view
            // that holds the fragment.
            updateSuccessView();
        }
    }

    private Host m_host;
    private ListView m_list;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
        MyApplication.m_szLocationCity = "济宁市";
    }

    @After
    public void tearDown() throws Exception {
        // Clears the static resource field after each test, removing the one
        // emptyAnswerAndFailedRequest installs before other tests run.
        meetingResource(null);
        MyApplication.m_szSessionId = "";
    }

    private void open(String key, boolean seeded) {
        // With true the fragment starts from the area 山东省/济宁市/金乡县 (4 rows in the first test); with
        // false it shows the unfiltered first page of 10.
        SetMgr.PutBoolean("isFirstMeeting", seeded);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("key", key);
        m_host = Robolectric.buildActivity(Host.class, intent).setup().get();
        m_list = (ListView) m_host.findViewById(R.id.list_meeting);
    }

    private ListAdapter adapter() {
        // The list has a header or footer added, so getAdapter returns a HeaderViewListAdapter;
        // positions here count only meeting rows.
        return ((HeaderViewListAdapter) m_list.getAdapter()).getWrappedAdapter();
    }

    /** The names of the rows once the list holds n of them. */
    private List<String> rows(int n) {
        // Waits for this exact count, so each call also checks how many rows a request produced;
        // rows(0) waits for the list to empty.
        assertTrue("rows: " + n, waitFor(() -> adapter().getCount() == n));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            names.add(texts(adapter().getView(i, null, m_list)).get(0));
        }
        return names;
    }

    /** Opens a filter and taps rows of its popup: list_view / list_view_sub ids with positions. */
    private void pick(int filter, int... listAndPosition) {
        m_host.findViewById(filter).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Arguments come in pairs of a list id in the popup and the position to tap; for example
        // (list_view, 1, list_view_sub, 1) taps item 1 of each list in turn.
        for (int i = 0; i < listAndPosition.length; i += 2) {
            ((ListView) popup.findViewById(listAndPosition[i])).performItemClick(null, listAndPosition[i + 1], 0);
        }
    }

    private String label(int id) {
        return ((TextView) m_host.findViewById(id)).getText().toString();
    }

    private static void meetingResource(IMeetingResource resource) throws Exception {
        // The field is static, so set(null, ...) replaces it for every caller in the process.
        Field field = UtilHttpRequest.class.getDeclaredField("newsIMeetingResources");
        field.setAccessible(true);
        field.set(null, resource);
    }

    /** First run: the area seeded 山东省/济宁市/金乡县, its meetings shown; categories cached; a row opens its detail. */
    @Test
    public void firstPageOfTheSeededAreaAndARowOpensItsDetail() {
        open(null, true);
        assertEquals(Arrays.asList("金乡县科技特派员工作会", "大蒜深加工技术培训班", "鲁西南农业科技学术年会", "金乡大蒜产业发展论坛"), rows(4));
        assertEquals(Arrays.asList("大蒜深加工技术培训班", "2024-06-25 14:00  济宁市金乡县 农业园区", "80元"),
                texts(adapter().getView(1, null, m_list)));
        assertEquals("金乡县", label(R.id.text_meet_relate_me));
        // Categories are saved to the preference MeetingCategorycyt once they load; the filter
        // test waits on the same key before opening the type popup.
        assertTrue(waitFor(() -> SetMgr.GetString("MeetingCategorycyt", "").contains("培训讲座")));

        m_list.performItemClick(null, 1, 0);
        Intent next = shadowOf(m_host).getNextStartedActivity();
        assertEquals(MeetingDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 opens its detail with that meeting's base id and numeric id, meet-005 and 505.
        assertEquals("meet-005", next.getStringExtra("meetingbaseid"));
        assertEquals(505L, next.getLongExtra("meetingid", 0));
    }

    /** No seeded area: a full page of 10, the footer loads the 11th and ends paging. */
    @Test
    public void loadMoreAppendsTheNextPage() {
        open(null, false);
        assertEquals("金乡县科技特派员工作会", rows(10).get(0));
        // The next page holds one more meeting, so after loadMore the list grows from 10 to 11
        // rows.
        ListHost.loadMore(m_list);
        assertEquals("金乡大蒜产业发展论坛", rows(11).get(10));
    }

    /** 分类, 截止时间, 价格 and 地域 each narrow the request; "全部" clears its filter and label. */
    @Test
    public void eachFilterNarrowsTheList() {
        open(null, false);
        rows(10);
        assertTrue(waitFor(() -> !SetMgr.GetString("MeetingCategorycyt", "").isEmpty()));

        // Filters stack: each pick narrows the request on top of the earlier ones until one is
        // reset with 全部.
        pick(R.id.layout_meet_type, R.id.list_view, 1);                  // 学术会议
        assertEquals(Arrays.asList("金乡县科技特派员工作会", "鲁西南农业科技学术年会", "科技金融高峰论坛"), rows(3));
        pick(R.id.layout_meet_time, R.id.list_view, 3);                  // 一月以上
        assertEquals(Arrays.asList("鲁西南农业科技学术年会"), rows(1));
        assertEquals("一月以上", label(R.id.text_meet_time));
        // Resetting only the type keeps 一月以上, so three different meetings match and the label goes
        // back to 分类.
        pick(R.id.layout_meet_type, R.id.list_view, 0);                  // 全部
        assertEquals(Arrays.asList("高新技术企业申报辅导会", "鲁西南农业科技学术年会", "金乡大蒜产业发展论坛"), rows(3));
        assertEquals("分类", label(R.id.text_meet_type));
        pick(R.id.layout_meet_price, R.id.list_view, 1);                 // 免费
        assertEquals(Arrays.asList("高新技术企业申报辅导会", "金乡大蒜产业发展论坛"), rows(2));
        // 山东省, then 济宁市 (opens its districts), then 金乡县
        pick(R.id.layout_meet_relate_me, R.id.list_view, 1, R.id.list_view_sub, 1, R.id.list_view_sub, 1);
        assertEquals(Arrays.asList("金乡大蒜产业发展论坛"), rows(1));
        assertEquals("金乡县", label(R.id.text_meet_relate_me));
        // Clearing the area leaves 一月以上 and 免费 in force, which match the same two meetings as
        // before the area was picked.
        pick(R.id.layout_meet_relate_me, R.id.list_view, 0);             // 全部
        assertEquals(2, rows(2).size());
        assertEquals("地域", label(R.id.text_meet_relate_me));
    }

    /** The "key" extra searches by keyword; the hits are marked red in the names. */
    @Test
    public void keySearchesTheMeetings() {
        open("大蒜", true);
        assertEquals(Arrays.asList("大蒜深加工技术培训班", "金乡大蒜产业发展论坛"), rows(2));
        // The keyword is wrapped in a red font tag inside the item's name, so the highlight is
        // part of the data the adapter renders.
        assertTrue(((ImsMeeting) adapter().getItem(0)).m_szName.contains("<font color=\"#FF0000\">大蒜</font>"));
    }

    /** 与我相关 asks for login first; logged in, it shows the user's meetings whatever the area. */
    @Test
    public void relatedToMeNeedsLogin() {
        open(null, true);
        rows(4);
        // Logged out, the tap only starts the login screen and leaves the list as it was.
        m_host.findViewById(R.id.layout_meet_near).performClick();
        assertEquals(LoginActvity.class.getName(), shadowOf(m_host).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login();
        m_host.findViewById(R.id.layout_meet_near).performClick();
        // Logged in, the rows include meetings outside the seeded 金乡县 area, showing this view
        // ignores the area filter.
        assertEquals(Arrays.asList("知识产权质押融资培训会", "大蒜深加工技术培训班", "青岛国际技术转移大会"), rows(3));
    }

    /** An empty answer clears the list; a failed request shows the network toast and no rows. */
    @Test
    public void emptyAnswerAndFailedRequest() throws Exception {
        open(null, true);
        rows(4);
        // An area with no meetings: the answer is empty, the list empties, and the label still
        // takes the district name.
        pick(R.id.layout_meet_relate_me, R.id.list_view, 2, R.id.list_view_sub, 2, R.id.list_view_sub, 1);   // 江苏省 南京市 玄武区
        rows(0);
        assertEquals("玄武区", label(R.id.text_meet_relate_me));

        // Builds the replacement interface on the path none/ under the base URL from the
        // melsatro.server system property.
        meetingResource(RetrofitInstance.GetRetrofitInstance(System.getProperty("melsatro.server") + "none/")
                .create(IMeetingResource.class));
        // A fresh host makes its first request through the replaced resource; without the failure,
        // seeded false would give 10 rows.
        open(null, false);
        assertTrue(waitFor(() -> "网络请求异常，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure toast the adapter holds no rows at all.
        assertEquals(0, adapter().getCount());
    }
}

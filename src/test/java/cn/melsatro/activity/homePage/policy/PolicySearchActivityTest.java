/*
 * Robolectric tests of the policy search path. SearchActivity opened with type 1 takes a keyword
 * from its edit box, and on the IME search action starts PolicySearchActivity, or
 * SearchInterpretationActivity once 政策解读 is picked from the type popup. Each of those screens
 * lists only matching news. Failures are forced by writing a Retrofit INewsResource, built on the
 * server URL with "none/" appended, into UtilHttpRequest's static newsINewsResourcess field
 * through reflection. The third test pages the list, fails a page, and feeds a detail's result
 * back to check that the row keeps its favourite.
 */
package cn.melsatro.activity.homePage.policy;

import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.ListHost;
import cn.melsatro.activity.homePage.SearchActivity;
import cn.melsatro.common.http.RetrofitInstance;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.INewsResource;
import cn.melsatro.model.ImsNewsWebDatas;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;

/** 政策服务's search: SearchActivity ("type" 1) opens the policy searches, which list only the matching news. */
@RunWith(RobolectricTestRunner.class)
public class PolicySearchActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Writes null back so that a resource set by one test does not carry into the next.
        webNews(null);
    }

    private static void webNews(INewsResource resource) throws Exception {
        // The field is static and not accessible as written, so setAccessible is needed and set
        // takes null as the instance.
        Field field = UtilHttpRequest.class.getDeclaredField("newsINewsResourcess");
        field.setAccessible(true);
        field.set(null, resource);
    }

    private static Intent search(SearchActivity a, String key) {
        EditText edit = a.findViewById(R.id.edit_search);
        edit.setText(key);
        // IME_ACTION_SEARCH runs the same handler as the keyboard's search key; the helper returns
        // the next started intent, or null when nothing was started.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(a).getNextStartedActivity();
    }

    private static List<String> rows(Activity a, int listId, int n) {
        ListView list = a.findViewById(listId);
        // Waits until the list holds exactly n rows, then reads each one as its texts, for example
        // "[title, date]".
        assertTrue(waitFor(() -> ListHost.count(list) == n));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(ListHost.row(list, i));
        }
        return out;
    }

    @Test
    public void aWordFindsOnlyTheMatchingPolicies() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", 1)).setup().get();
        // An empty keyword starts nothing and only shows the toast asking for a keyword.
        assertNull(search(a, ""));
        assertEquals("请填写搜索关键字！", ShadowToast.getTextOfLatestToast());

        Intent found = search(a, "科技型中小企业");
        assertEquals(PolicySearchActivity.class.getName(), found.getComponent().getClassName());
        // The search type handed on by default is 申报快讯.
        assertEquals("申报快讯", found.getStringExtra("type"));
        PolicySearchActivity result = Robolectric.buildActivity(PolicySearchActivity.class, found).setup().get();
        assertEquals(List.of("[2024年度科技型中小企业评价申报通知, 2024-05-01]", "[解读：科技型中小企业评价办法有哪些变化, 2024-05-02]",
                "[一图读懂研发费用加计扣除新政, 2024-05-14]"), rows(result, R.id.list_news, 3));
        ListHost.click(result.findViewById(R.id.list_news), 0);
        assertEquals("news-101", shadowOf(result).getNextStartedActivity().getStringExtra("newsid"));

        a.findViewById(R.id.layout_search_type).performClick();
        // Picking 政策解读 in the popup changes which activity the same keyword starts.
        ListHost.pick(R.id.list_base_popup, "政策解读");
        found = search(a, "科技型中小企业");
        assertEquals(SearchInterpretationActivity.class.getName(), found.getComponent().getClassName());
        SearchInterpretationActivity read = Robolectric.buildActivity(SearchInterpretationActivity.class, found).setup().get();
        assertEquals(List.of("[解读：科技型中小企业评价办法有哪些变化, 2024-05-02]", "[一图读懂研发费用加计扣除新政, 2024-05-14]"),
                rows(read, R.id.expert_search, 2));
    }

    @Test
    public void failedSearchTellsTheNetworkError() throws Exception {
        // Every news call made through this resource fails, so the screen toasts the network error
        // and the list stays at zero rows.
        webNews(RetrofitInstance.GetRetrofitInstance(System.getProperty("melsatro.server") + "none/").create(INewsResource.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicySearchActivity.class)
                .putExtra("key", "科技").putExtra("type", "最新政策");
        PolicySearchActivity a = Robolectric.buildActivity(PolicySearchActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> "网络请求异常，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ListHost.count(a.findViewById(R.id.list_news)));
    }

    /** Paging on marks each title once, a failed page ends the loading, and a detail's favourite comes back to its row. */
    @Test
    public void pagingAndReturningFromTheDetailKeepTheRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicySearchActivity.class)
                .putExtra("key", "科技型中小企业").putExtra("type", "申报快讯");
        PolicySearchActivity a = Robolectric.buildActivity(PolicySearchActivity.class, intent).setup().get();
        PullRefreshListView list = a.findViewById(R.id.list_news);
        rows(a, R.id.list_news, 3);
        // The first page held three rows, so hasMoreData is forced on to make loadMore ask for
        // page two.
        list.setHasMoreData(true);   // as after a full first page: the next page is empty
        ListHost.loadMore(list);
        // Page two comes back empty, so the footer row at index 3 reads 没有更多数据了.
        assertTrue(waitFor(() -> "[没有更多数据了]".equals(ListHost.row(list, 3))));
        // Splitting on "<font" gives one more piece than there are tags, so minus one equals 1:
        // the keyword was highlighted once in row 0 even though a second page was processed.
        assertEquals(1, ((ImsNewsWebDatas) list.getAdapter().getItem(0)).Name.split("<font").length - 1);

        webNews(RetrofitInstance.GetRetrofitInstance(System.getProperty("melsatro.server") + "none/").create(INewsResource.class));
        list.setHasMoreData(true);
        ListHost.loadMore(list);
        assertTrue(waitFor(() -> "网络请求异常，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
        // After the failed page the footer returns to 点击加载更多 rather than staying in a loading
        // state.
        assertEquals("[点击加载更多]", ListHost.row(list, 3));

        ListHost.click(list, 0);
        // The detail must have been started for result, and this call consumes that start record.
        ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(0, detail.requestCode);   // a result comes back only to a start for result
        shadowOf(a).receiveResult(detail.intent, Activity.RESULT_OK,
                new Intent().putExtra("isCollection", true).putExtra("newsid", 1101L).putExtra("TechnologyID", "news-101"));
        ListHost.click(list, 0);
        // Opening row 0 again now passes isCollection as the long 1.
        assertEquals(1L, shadowOf(a).getNextStartedActivity().getLongExtra("isCollection", 0));
    }
}

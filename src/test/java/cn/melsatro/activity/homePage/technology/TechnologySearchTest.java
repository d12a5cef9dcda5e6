/*
 * Robolectric tests for three search screens. Each screen is opened with its keyword in the "key"
 * extra and fills the list expert_search from the backend TestSupport starts. The tests check
 * which rows a keyword yields, how the keyword is marked in the item name, and which detail screen
 * and extras a row opens. They also cover an empty keyword, a failing request and a failing
 * pull-to-refresh. A search client held in a static field of UtilHttpRequest is swapped by
 * reflection for one whose requests fail, and tearDown writes null back so the swap does not
 * outlive the test.
 */
package cn.melsatro.activity.homePage.technology;

import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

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
import java.util.List;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.ListHost;
import cn.melsatro.common.http.RetrofitInstance;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.INewsResource;
import cn.melsatro.model.ImsNewsWebDatas;

/** The searches of 产学研 and 科技人才 (opened with the "key" their search screen passes). */
@RunWith(RobolectricTestRunner.class)
public class TechnologySearchTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        searchResource(null);
    }

    /**
     * The field is looked up by its name as declared; null is written by tearDown and at the start
     * of each pass of the refresh loop.
     */
    private static void searchResource(INewsResource resource) throws Exception {
        Field field = UtilHttpRequest.class.getDeclaredField("newsINewsResourcess");
        field.setAccessible(true);
        field.set(null, resource);
    }

    private static Activity open(Class<? extends Activity> screen, String key) {
        // key may be null, as in emptyKeywordAndFailedRequest; the extra is then present but holds
        // a null value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("key", key);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The rows' texts once the list holds n rows. */
    private static List<String> rows(ListView list, int n) {
        // The message carries n, so a timeout tells which count never arrived. Each row is then
        // read as ListHost.row renders it, such as "[一种蒜薹收获机, 2024-11-01]".
        assertTrue("rows: " + n, waitFor(() -> ListHost.count(list) == n));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(ListHost.row(list, i));
        }
        return out;
    }

    /** 技术需求 "保鲜", 技术供应 "专利", 科技人才 "教授": only the matching items, the key marked; a row opens its detail. */
    @Test
    public void searchShowsOnlyMatchingItemsAndOpensTheirDetail() {
        Activity a = open(SearchRequrieActivity.class, "保鲜");
        ListView list = a.findViewById(R.id.expert_search);
        assertEquals(List.of("[大蒜保鲜贮藏技术需求, 2025-01-01]"), rows(list, 1));
        // The adapter's item keeps the name with the keyword wrapped in a red font tag, which is
        // how the match is marked.
        assertTrue(((ImsNewsWebDatas) list.getAdapter().getItem(0)).Name.contains("<font color=\"#FF0000\">保鲜</font>"));
        ListHost.click(list, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Need results open TechnologyViewActivity, while the supply results further down open
        // TechnologyDetailActivity.
        assertEquals(TechnologyViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("xq-1001", next.getStringExtra("technologyid"));
        assertEquals("require", next.getStringExtra("technologytype"));

        a = open(SearchSupplyActivity.class, "专利");
        list = a.findViewById(R.id.expert_search);
        assertEquals(List.of("[一种蒜薹收获机, 2024-11-01]"), rows(list, 1));
        ListHost.click(list, 0);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(TechnologyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cg-2002", next.getStringExtra("technologyid"));
        assertEquals("supply", next.getStringExtra("technologytype"));
        // the detail hands back its favourite state, the row takes it
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("isCollection", true).putExtra("TechnologyID", "cg-2002"));
        assertEquals(1, ((ImsNewsWebDatas) list.getAdapter().getItem(0)).m_ulIsCollection);

        a = open(ExpertSearchActivity.class, "教授");
        list = a.findViewById(R.id.expert_search);
        // Three experts match 教授, in this order; row 1 is 吴静, whose id is 3007.
        assertEquals(List.of("[孙伟]", "[吴静]", "[陈明]"), rows(list, 3));
        ListHost.click(list, 1);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExpertViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3007", next.getStringExtra("expertid"));
    }

    /** No keyword lists every supply; a failed request shows the network toast and no rows. */
    @Test
    public void emptyKeywordAndFailedRequest() throws Exception {
        // A null key lists all three supplies rather than none.
        ListView list = open(SearchSupplyActivity.class, null).findViewById(R.id.expert_search);
        assertEquals(3, rows(list, 3).size());

        // From here on, each search request goes to the failing path.
        searchResource(RetrofitInstance.GetRetrofitInstance(System.getProperty("melsatro.server") + "none/").create(INewsResource.class));
        list = open(SearchRequrieActivity.class, "保鲜").findViewById(R.id.expert_search);
        assertTrue(waitFor(() -> "网络请求异常，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ListHost.count(list));
        // The loading layout lies outside the list, so it is looked up from the root view; it must
        // be hidden once the request has failed.
        assertEquals(View.GONE, list.getRootView().findViewById(R.id.layout_base_loading).getVisibility());
    }

    /** A pull-to-refresh that fails on the network ends the refreshing state (the header row goes away) on each search. */
    @Test
    public void failedRefreshEndsRefreshing() throws Exception {
        // Each entry pairs a screen with a keyword that gives it rows.
        Object[][] searches = {{SearchRequrieActivity.class, "保鲜"}, {SearchSupplyActivity.class, "专利"}, {ExpertSearchActivity.class, "教授"}};
        for (Object[] search : searches) {
            // The default client is restored so that the first load succeeds and the list has rows
            // to pull.
            searchResource(null);
            ListView list = open((Class<? extends Activity>) search[0], (String) search[1]).findViewById(R.id.expert_search);
            assertTrue(waitFor(() -> ListHost.count(list) > 0));
            // Padding top is the measure used here: it grows while the refresh header shows and
            // returns to this value when refreshing ends.
            int top = list.getPaddingTop();

            searchResource(RetrofitInstance.GetRetrofitInstance(System.getProperty("melsatro.server") + "none/").create(INewsResource.class));
            long t = android.os.SystemClock.uptimeMillis();
            // A down at y 10, a move to y 400 and an up there make a downward pull of 390 pixels
            // within 20 ms.
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
            list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));
            // Right after the up, refreshing has started, so padding must be above top.
            assertTrue(search[0] + " refreshing", list.getPaddingTop() > top);
            assertTrue(TestSupport.answered());
            // Once TestSupport.answered() holds, the failed refresh must have put padding back to
            // the recorded value.
            assertEquals(search[0] + " refresh ended", top, list.getPaddingTop());
        }
    }
}

/*
 * Tests the search-results screen built with key and type extras. A typed search lists only
 * matching rows and opens their detail, and an untyped search pages ten rows at a time with no
 * duplicates. A venue search that filters rows on the client still offers load-more, and an
 * unknown type shows the error view. The adapter's last row is the load-more footer, which titles
 * skips. The venue test replaces the news resource's answer with a fixed page and removes the
 * override in finally.
 */
package cn.melsatro.activity.homePage;

import static cn.melsatro.TestSupport.texts;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.technology.TechnologyDetailActivity;
import cn.melsatro.interfaces.INewsResource;
import cn.melsatro.model.ImsNewsWeb;
import cn.melsatro.model.ImsNewsWebDatas;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchResultActivityTest {

    @Before
    public void setUp() {
        // Every test here talks to the running backend except the venue test, whose answers are
        // replaced.
        TestSupport.startBackend();
    }

    /**
     * Opens the screen as the search page does, with the keyword and the search type as extras.
     */
    private static HomeSearchResultActivity open(String key, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSearchResultActivity.class);
        intent.putExtra("key", key).putExtra("type", type);
        return Robolectric.buildActivity(HomeSearchResultActivity.class, intent).setup().get();
    }

    private static List<String> titles(PullRefreshListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount() - 1; i++) {   // the last row is the load-more footer
            // The first text view of each row is taken as its title.
            out.add(texts(adapter.getView(i, null, list)).get(0));
        }
        return out;
    }

    /** 产研学 + "专利": only the demand and the supply that hold the word; a row opens its technology detail. */
    @Test
    public void typedSearchShowsOnlyMatchingRowsAndOpensTheirDetail() {
        HomeSearchResultActivity a = open("专利", "jishu");
        PullRefreshListView list = a.findViewById(R.id.list_search_result);
        // An adapter count above one means at least one result has arrived besides the footer.
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 1));
        assertEquals(List.of("一种蒜薹收获机", "黑蒜发酵设备专利需求"), titles(list));

        // Position 1 is the demand 黑蒜发酵设备专利需求, so its id xq-1003 and the type require are
        // expected.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TechnologyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("xq-1003", detail.getStringExtra("technologyid"));
        assertEquals("require", detail.getStringExtra("technologytype"));
    }

    /** All types: ten rows a page, the next page appended on load-more, no row twice. */
    @Test
    public void allTypesPageByPage() {
        HomeSearchResultActivity a = open("城阳", "");
        PullRefreshListView list = a.findViewById(R.id.list_search_result);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 1));
        // The first page holds exactly ten results: the count minus the footer.
        assertEquals(10, list.getAdapter().getCount() - 1);
        ListHost.loadMore(list);
        // Load-more must append rows, so it is enough for the count to pass ten.
        assertTrue(waitFor(() -> list.getAdapter().getCount() - 1 > 10));
        HashSet<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            // HashSet.add returns false for a BaseId already seen, so any row listed twice fails
            // here.
            assertTrue(ids.add(((ImsNewsWebDatas) list.getAdapter().getItem(i)).BaseId));
        }
        // the first page's titles keep one mark of the word after the second page came
        assertEquals(1, ((ImsNewsWebDatas) list.getAdapter().getItem(0)).Name.split("<font").length - 1);
    }

    /** 场地: a full server page of which only some rows are CdSpace (one without a field) shows those and pages on. */
    @Test
    public void venueSearchKeepsPagingAfterTheFilter() throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Rows 0 to 2 are CdSpace, rows 3 to 8 are XmStartup, and row 9 has no Field at all,
            // making a full page of ten.
            String field = i < 3 ? "\"Field\":\"CdSpace\"," : i < 9 ? "\"Field\":\"XmStartup\"," : "";
            rows.append(i == 0 ? "" : ",").append("{\"BaseId\":\"r").append(i).append("\",").append(field)
                    .append("\"Type\":\"chuangye\",\"Name\":\"空间").append(i).append("\"}");
        }
        // The JSON nests datas twice, matching the shape ImsNewsWeb is parsed from.
        ImsNewsWeb page = new Gson().fromJson("{\"datas\":{\"datas\":[" + rows + "]}}", ImsNewsWeb.class);
        // From here on every newsINewsResourcess request answers with this page, whatever its
        // keyword or page number.
        TestSupport.answerEveryRequest("newsINewsResourcess", INewsResource.class, page);
        try {
            PullRefreshListView list = open("空间", "changdi").findViewById(R.id.list_search_result);
            // Only the three CdSpace rows pass the changdi filter. The list is read without
            // waitFor, so the rows must be shown by the time setup returns.
            assertEquals(List.of("空间0", "空间1", "空间2"), titles(list));
            // The server page was full at ten rows, so the footer still offers more, even though
            // only three rows passed the filter.
            assertEquals("[点击加载更多]", texts(list.getAdapter().getView(3, null, list)).toString());
        } finally {
            // Passing null removes the override; it sits in finally so that a failed assertion
            // cannot leave it set for later tests.
            TestSupport.answerEveryRequest("newsINewsResourcess", INewsResource.class, null);
        }
    }

    /** A search type the server does not know fails: the error view. */
    @Test
    public void failedSearchShowsTheErrorView() {
        // dasuan is not a search type the server knows, so the request fails.
        HomeSearchResultActivity a = open("城阳", "dasuan");
        assertTrue(waitFor(() -> a.findViewById(R.id.layout_base_error).getVisibility() == View.VISIBLE));
    }
}

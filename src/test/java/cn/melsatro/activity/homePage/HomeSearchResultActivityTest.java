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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.technology.TechnologyDetailActivity;
import cn.melsatro.model.ImsNewsWebDatas;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchResultActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    private static HomeSearchResultActivity open(String key, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSearchResultActivity.class);
        intent.putExtra("key", key).putExtra("type", type);
        return Robolectric.buildActivity(HomeSearchResultActivity.class, intent).setup().get();
    }

    private static List<String> titles(PullRefreshListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount() - 1; i++) {   // the last row is the load-more footer
            out.add(texts(adapter.getView(i, null, list)).get(0));
        }
        return out;
    }

    /** 产研学 + "专利": only the demand and the supply that hold the word; a row opens its technology detail. */
    @Test
    public void typedSearchShowsOnlyMatchingRowsAndOpensTheirDetail() {
        HomeSearchResultActivity a = open("专利", "jishu");
        PullRefreshListView list = a.findViewById(R.id.list_search_result);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 1));
        assertEquals(List.of("一种蒜薹收获机", "黑蒜发酵设备专利需求"), titles(list));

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
        assertEquals(10, list.getAdapter().getCount() - 1);
        ListHost.loadMore(list);
        assertTrue(waitFor(() -> list.getAdapter().getCount() - 1 > 10));
        HashSet<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            assertTrue(ids.add(((ImsNewsWebDatas) list.getAdapter().getItem(i)).BaseId));
        }
    }

    /** A search type the server does not know fails: the error view. */
    @Test
    public void failedSearchShowsTheErrorView() {
        HomeSearchResultActivity a = open("城阳", "dasuan");
        assertTrue(waitFor(() -> a.findViewById(R.id.layout_base_error).getVisibility() == View.VISIBLE));
    }
}

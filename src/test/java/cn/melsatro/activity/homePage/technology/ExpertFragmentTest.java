/*
 * Hosts the expert list fragment through ListHost and walks paging, two stacked filters, the row
 * click and clearing one filter. The filters combine: the counts depend on each popup pick staying
 * in force until it is changed.
 */
package cn.melsatro.activity.homePage.technology;

import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.ListHost;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class ExpertFragmentTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** 专家库: a page of 10, load-more appends, 职称 and 领域 narrow ("全部" clears), a row opens the expert. */
    @Test
    public void expertsPageFiltersAndDetail() {
        // Hosts the fragment in a screen whose title is the given text.
        ListHost host = ListHost.open(ExpertFragment.class, "专家库");
        PullRefreshListView list = host.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> ListHost.count(list) == 10));
        assertTrue(ListHost.row(list, 0).contains("李华　研究员"));
        // Pulls the next page; going from 10 to 12 rows shows the page is added to the list, not
        // put in its place.
        ListHost.loadMore(list);
        assertTrue(waitFor(() -> ListHost.count(list) == 12));

        // The first filter bar opens a popup list; the pick narrows the list to 3 rows.
        host.findViewById(R.id.ll_1).performClick();
        ListHost.pick(R.id.list_view, "教授");
        assertTrue(waitFor(() -> ListHost.count(list) == 3));
        // The second filter applies on top of the first, so the two together leave a single row.
        host.findViewById(R.id.ll_2).performClick();
        ListHost.pick(R.id.list_view, "新材料");
        assertTrue(waitFor(() -> ListHost.count(list) == 1));
        assertTrue(ListHost.row(list, 0).contains("吴静　教授"));
        // The bar shows the picked value instead of its label.
        assertEquals("新材料", ((TextView) host.findViewById(R.id.tv_2)).getText().toString());

        ListHost.click(list, 0);
        // The row passes the expert id as the String "expertid" and the user id as a long
        // "userid".
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ExpertViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3007", next.getStringExtra("expertid"));
        assertEquals(10008L, next.getLongExtra("userid", 0));

        // Choosing "全部" clears only this filter: the first filter still holds, so the count goes
        // back to 3 and the bar shows its label "领域" again.
        host.findViewById(R.id.ll_2).performClick();
        ListHost.pick(R.id.list_view, "全部");
        assertTrue(waitFor(() -> ListHost.count(list) == 3));
        assertEquals("领域", ((TextView) host.findViewById(R.id.tv_2)).getText().toString());
    }
}

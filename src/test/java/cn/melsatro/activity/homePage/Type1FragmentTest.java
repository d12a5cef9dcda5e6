/*
 * Runs Type1Fragment inside ListHost with the title 金融产品 against the test backend. The test waits
 * for a first page of 10 rows and taps the footer to load one more row. It then filters by 质押贷款
 * through the header popup, checking row texts and the header label, and confirms that the first
 * filtered row opens JrProductDetailActivity with its base_Id. Finally it picks 全部, which restores
 * the 10-row first page and the 产品类型 label.
 */
package cn.melsatro.activity.homePage;

import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.kejijr.JrProductDetailActivity;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class Type1FragmentTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** 金融产品: a page of 10, load-more appends the rest, 产品类型 narrows ("全部" clears), a row opens its product. */
    @Test
    public void productsPageFilterAndDetail() {
        ListHost host = ListHost.open(Type1Fragment.class, "金融产品");
        PullRefreshListView list = host.findViewById(R.id.list_view);
        // ListHost.count leaves out the load-more footer, so 10 counts data rows only.
        assertTrue(waitFor(() -> ListHost.count(list) == 10));
        assertTrue(ListHost.row(list, 0).contains("人才贷"));
        ListHost.loadMore(list);
        // The second page adds one row, 10 + 1 = 11.
        assertTrue(waitFor(() -> ListHost.count(list) == 11));

        host.findViewById(R.id.ll_1).performClick();
        // pick waits for 质押贷款 to appear in the popup's list before clicking it.
        ListHost.pick(R.id.list_view, "质押贷款");
        assertTrue(waitFor(() -> ListHost.count(list) == 3));
        for (int i = 0; i < 3; i++) {
            assertTrue(ListHost.row(list, i).contains("产品类型：质押贷款"));
        }
        assertEquals("质押贷款", ((TextView) host.findViewById(R.id.tv_1)).getText().toString());

        ListHost.click(list, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(JrProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // cp-3006 is the first row's id after the filter.
        assertEquals("cp-3006", next.getStringExtra("base_Id"));

        host.findViewById(R.id.ll_1).performClick();
        ListHost.pick(R.id.list_view, "全部");
        assertTrue(waitFor(() -> ListHost.count(list) == 10));
        assertEquals("产品类型", ((TextView) host.findViewById(R.id.tv_1)).getText().toString());
    }
}

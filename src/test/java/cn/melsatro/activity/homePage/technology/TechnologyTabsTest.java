package cn.melsatro.activity.homePage.technology;

import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.ListHost;
import cn.melsatro.common.http.RetrofitInstance;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.ITechnologyResource;

/** The 技术需求 and 技术供应 tabs of 产学研. */
@RunWith(RobolectricTestRunner.class)
public class TechnologyTabsTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        technologyResource(null);
    }

    private static void technologyResource(ITechnologyResource resource) throws Exception {
        Field field = UtilHttpRequest.class.getDeclaredField("newsITechnologyResources");
        field.setAccessible(true);
        field.set(null, resource);
    }

    /** Each tab lists its own items; a row opens its detail with its id and kind. */
    @Test
    public void tabsListTheirItemsAndOpenTheirDetail() {
        ListHost host = ListHost.open(TechnologyRequrieFragment.class, null);
        ListView list = host.findViewById(R.id.list_news);
        assertTrue(waitFor(() -> ListHost.count(list) == 3));
        assertEquals("[大蒜保鲜贮藏技术需求, 行业领域：现代农业, 发布时间：2025-01-01]", ListHost.row(list, 0));
        ListHost.click(list, 2);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TechnologyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("xq-1003", next.getStringExtra("technologyid"));
        assertEquals("require", next.getStringExtra("technologytype"));

        ListHost supply = ListHost.open(TechnologySupplyFragment.class, null);
        ListView supplies = supply.findViewById(R.id.list_news);
        assertTrue(waitFor(() -> ListHost.count(supplies) == 3));
        assertTrue(ListHost.row(supplies, 1).startsWith("[一种蒜薹收获机"));
        ListHost.click(supplies, 1);
        next = shadowOf(supply).getNextStartedActivity();
        assertEquals("cg-2002", next.getStringExtra("technologyid"));
        assertEquals("supply", next.getStringExtra("technologytype"));
    }

    /** A failed request shows the network toast and no rows. */
    @Test
    public void failedRequest() throws Exception {
        technologyResource(RetrofitInstance.GetRetrofitInstance(System.getProperty("melsatro.server") + "none/").create(ITechnologyResource.class));
        ListView list = ListHost.open(TechnologySupplyFragment.class, null).findViewById(R.id.list_news);
        assertTrue(waitFor(() -> "网络请求异常，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ListHost.count(list));
    }
}

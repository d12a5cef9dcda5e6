/*
 * Robolectric tests that drive the 产学研 screen through its three tabs against the backend
 * TestSupport starts. They check which tab is marked, what each tab's list shows and which detail
 * screen a row opens. Tab pages are found by class in the fragment manager and polled with
 * waitFor, because the pager and the requests fill them in later. The technology client that
 * UtilHttpRequest keeps in a static field can be swapped by reflection for one whose requests
 * fail, and tearDown writes null back so the swapped client does not stay for later tests.
 */
package cn.melsatro.activity.homePage.technology;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.ListHost;
import cn.melsatro.common.http.RetrofitInstance;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.ITechnologyResource;

/** 产学研 (opened by the home page, no extras): the tabs 技术需求, 技术供应 and 大型仪器. */
@RunWith(RobolectricTestRunner.class)
public class TechnologyNewActivityTest {

    private TechnologyNewActivity m_activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        technologyResource(null);
    }

    /**
     * The static field is written directly, so whatever is set stays until the next call; null is
     * the value tearDown writes back.
     */
    private static void technologyResource(ITechnologyResource resource) throws Exception {
        Field field = UtilHttpRequest.class.getDeclaredField("newsITechnologyResources");
        field.setAccessible(true);
        field.set(null, resource);
    }

    /** The view of the tab page of that class, once the pager has made it. */
    private View page(Class<? extends Fragment> tab) {
        // A one-slot array lets the lambda store the match, since a local it captures must stay
        // effectively final; if several fragments of the class have views, the last one in the
        // manager's list wins.
        View[] view = {null};
        assertTrue(waitFor(() -> {
            for (Fragment f : m_activity.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == tab && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        }));
        return view[0];
    }

    /** The tab's text is marked and its line shown, the other tabs' not. */
    private void selected(int text, int line) {
        // Each pair is a tab's text and its underline. For the need tab, only text_need may be
        // selected and only line_need VISIBLE, so the other two pairs must be unselected and not
        // visible.
        for (int[] tab : new int[][]{{R.id.text_need, R.id.line_need}, {R.id.text_server, R.id.line_server},
                {R.id.text_device, R.id.line_device}}) {
            assertEquals(tab[0] == text, m_activity.findViewById(tab[0]).isSelected());
            assertEquals(tab[1] == line, m_activity.findViewById(tab[1]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void tabsListTheirItemsAndOpenTheirDetail() {
        // setup() takes the activity through create, start and resume, and the need tab must
        // already be marked without any click.
        m_activity = Robolectric.buildActivity(TechnologyNewActivity.class).setup().get();
        selected(R.id.text_need, R.id.line_need);
        ListView needs = page(TechnologyRequrieFragment.class).findViewById(R.id.list_news);
        assertTrue(waitFor(() -> ListHost.count(needs) == 3));
        assertEquals("[大蒜保鲜贮藏技术需求, 行业领域：现代农业, 发布时间：2025-01-01]", ListHost.row(needs, 0));
        // Row 2 is the third need item, so its id xq-1003 and the type require must travel as
        // extras to the detail screen.
        ListHost.click(needs, 2);
        Intent next = shadowOf(m_activity).getNextStartedActivity();
        assertEquals(TechnologyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("xq-1003", next.getStringExtra("technologyid"));
        assertEquals("require", next.getStringExtra("technologytype"));

        // The click goes to the tab's layout, not its text, and that click must move both the
        // marker and the page.
        m_activity.findViewById(R.id.layout_server).performClick();
        selected(R.id.text_server, R.id.line_server);
        ListView supplies = page(TechnologySupplyFragment.class).findViewById(R.id.list_news);
        assertTrue(waitFor(() -> ListHost.count(supplies) == 3));
        assertTrue(ListHost.row(supplies, 1).startsWith("[一种蒜薹收获机"));
        ListHost.click(supplies, 1);
        next = shadowOf(m_activity).getNextStartedActivity();
        assertEquals("cg-2002", next.getStringExtra("technologyid"));
        assertEquals("supply", next.getStringExtra("technologytype"));

        // the third tab shows the instruments
        m_activity.findViewById(R.id.layout_device).performClick();
        selected(R.id.text_device, R.id.line_device);
        View device = page(EquipmentFragment.class);
        assertTrue(waitFor(() -> shows(device, "原子吸收光谱仪")));
        // The need title must be absent, which shows the instrument page is not displaying the
        // need list.
        assertFalse(shows(device, "大蒜保鲜贮藏技术需求"));
    }

    /** A failed request shows the network toast and no rows. */
    @Test
    public void failedRequest() throws Exception {
        // The failing client is set before the activity is built, so the very first load already
        // uses it.
        technologyResource(RetrofitInstance.GetRetrofitInstance(System.getProperty("melsatro.server") + "none/").create(ITechnologyResource.class));
        m_activity = Robolectric.buildActivity(TechnologyNewActivity.class).setup().get();
        ListView needs = page(TechnologyRequrieFragment.class).findViewById(R.id.list_news);
        assertTrue(waitFor(() -> "网络请求异常，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ListHost.count(needs));
    }
}

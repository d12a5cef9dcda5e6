/*
 * Drives AllTypeActivity through each home-page title in a table. For each title it checks the tab
 * names, whether the tab bar is visible, and that the page chosen by "which" loads rows. Each
 * table row holds a title, a page index, comma-separated tab names, the list view id inside that
 * page, and a text the page's first row must contain.
 */
package cn.melsatro.activity.homePage;

import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melsatro.R;
import cn.melsatro.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AllTypeActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** Each title (the home page's extras title / which) shows its tabs and, on the page "which" selects, that list's rows. */
    @Test
    public void eachTitleShowsItsPages() {
        // The index in column two also builds the fragment tag below, so it must be less than the
        // number of tabs in column three; for example, 金乡大蒜 with 3 selects the fourth of its four
        // tabs.
        Object[][] titles = {
                {"科技金融", 0, "融资需求,金融产品,金融机构", R.id.list_news, "大蒜素提取技术产业化"},
                {"科技服务", 1, "服务机构,服务产品,会议服务", R.id.list_view, "发明专利申请代理"},
                {"科技人才", 0, "专家库,人才需求", R.id.list_view, "李华　研究员"},
                {"企业风采", 0, "企业风采", R.id.list_view, "企业所属：城阳工业园"},
                {"金乡大蒜", 3, "大蒜节会,产业政策,企业信息,专家信息", R.id.list_view, "工作单位：青岛大蒜研究所"},
        };
        for (Object[] t : titles) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllTypeActivity.class)
                    .putExtra("title", (String) t[0]).putExtra("which", (Integer) t[1]);
            AllTypeActivity activity = Robolectric.buildActivity(AllTypeActivity.class, intent).setup().get();
            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                names.add(String.valueOf(tabs.getTabAt(i).getText()));
            }
            assertEquals(Arrays.asList(((String) t[2]).split(",")), names);
            // A tab bar with one tab is hidden: 企业风采 has a single name, so its bar must be GONE,
            // while every other title's bar is VISIBLE.
            assertEquals(names.size() > 1 ? View.VISIBLE : View.GONE, tabs.getVisibility());
            // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
            // finds the page at the selected index. The result is null if that page was never
            // created.
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + t[1]);
            ListView list = page.getView().findViewById((Integer) t[3]);
            // The page fills its list asynchronously, so waitFor polls; the title serves as the
            // failure message, naming the title that failed.
            assertTrue((String) t[0], waitFor(() -> ListHost.count(list) > 0 && ListHost.row(list, 0).contains((String) t[4])));
        }
    }
}

/*
 * Opens the letter list screen, which holds two tabs split by letter type, and checks that each
 * tab lists only its own letters. It also checks that a row opens that letter's detail by id and
 * that the title bar menu opens the letter form. openTabs and rowOf are package-level so that
 * EmailActivityTest can reuse them.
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
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.melsatro.R;
import cn.melsatro.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TechEmailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** Opens 科技信箱 (no extras: it is an entry screen) and waits until both tabs have their letters. */
    static List<Fragment> openTabs() {
        TechEmailActivity a = Robolectric.buildActivity(TechEmailActivity.class).setup().get();
        List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
        assertTrue(waitFor(() -> tabs.size() == 2 && shows(tabs.get(0).getView(), "高新技术企业认定的时间安排")
                && shows(tabs.get(1).getView(), "平台检索功能的改进建议")));
        return tabs;
    }

    /** The position of the row showing this title, or -1. */
    static int rowOf(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.text_name);
            if (name != null && title.equals(name.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listsLettersByTypeAndOpensTheirDetailAndTheForm() {
        List<Fragment> tabs = openTabs();
        View askTab = tabs.get(0).getView();   // type 2, 科技提问
        View ideaTab = tabs.get(1).getView();  // type 1, 意见建议
        assertTrue(shows(askTab, "科技型中小企业评价需要哪些材料？"));
        assertTrue(shows(askTab, "已回复"));
        assertTrue(shows(askTab, "2024-05-11 08:20"));
        // Each tab must leave out the other type's letters.
        assertFalse(shows(askTab, "建议增加大蒜产业专题讲座"));
        assertTrue(shows(ideaTab, "建议增加大蒜产业专题讲座"));
        assertFalse(shows(ideaTab, "高新技术企业认定的时间安排"));

        // a row opens its letter
        ListView list = ideaTab.findViewById(R.id.list_news);
        int row = rowOf(list, "平台检索功能的改进建议");
        // Passes the row's own view and position, as a real tap would.
        list.performItemClick(list.getChildAt(row), row, 0);
        Intent detail = shadowOf(tabs.get(1).getActivity()).getNextStartedActivity();
        assertEquals(EmailDetialActivity.class.getName(), detail.getComponent().getClassName());
        // The letter is opened by the String extra "id".
        assertEquals("xx-004", detail.getStringExtra("id"));

        // the title bar's 我要写信 opens the letter form
        tabs.get(0).getActivity().findViewById(R.id.image_base_right1).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_base_popup);
        menu.performItemClick(null, 0, 0);
        assertEquals(EmailActivity.class.getName(),
                shadowOf(tabs.get(0).getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}

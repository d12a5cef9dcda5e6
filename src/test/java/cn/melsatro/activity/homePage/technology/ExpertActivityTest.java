/*
 * Opens the expert entry screen with no extras, checks its first page of experts, and checks that
 * its search button starts SearchActivity with search type 12.
 */
package cn.melsatro.activity.homePage.technology;

import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.ListHost;
import cn.melsatro.activity.homePage.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class ExpertActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** 科技人才 (an entry screen, no extras): the expert list; its search button opens the expert search. */
    @Test
    public void listsExpertsAndOpensTheirSearch() {
        ExpertActivity a = Robolectric.buildActivity(ExpertActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_view);
        // The first page holds exactly 10 rows.
        assertTrue(waitFor(() -> ListHost.count(list) == 10));
        assertTrue(ListHost.row(list, 0).contains("李华　研究员"));

        // The title bar's right button is the search entry.
        a.findViewById(R.id.image_base_right1).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The default of 0 makes a missing "type" extra fail instead of passing by chance.
        assertEquals(12, search.getIntExtra("type", 0));
    }
}

/*
 * Checks the home search screen. The type chosen in its popup and the typed keyword reach the
 * results screen as extras, a hot word from the grid searches with the type already chosen, and an
 * empty keyword only shows a toast. The search helper fills the field and fires the IME search
 * action as the keyboard would.
 */
package cn.melsatro.activity.homePage;

import static cn.melsatro.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.melsatro.R;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

    /**
     * Sets the text and then sends IME_ACTION_SEARCH to the field, which is how the screen starts
     * its search.
     */
    private static void search(HomeSearchActivity a, String key) {
        EditText edit = a.findViewById(R.id.edit_search);
        edit.setText(key);
        shadowOf(a).setCurrentFocus(edit);   // Robolectric keeps the focus the IME would report here
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A type chosen in the popup and a keyword open the results with both; a hot word searches itself with that type. */
    @Test
    public void typeKeywordAndHotWordOpenTheResults() {
        HomeSearchActivity a = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        a.findViewById(R.id.layout_search_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.list_base_popup);
        // Position 2 of the popup list is 产研学, the type chosen for the rest of the test.
        types.performItemClick(null, 2, 2);
        assertEquals("产研学", ((TextView) a.findViewById(R.id.text_search_type)).getText().toString());

        search(a, "专利");
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("专利", result.getStringExtra("key"));
        // The label shown is 产研学, but the intent carries the type code jishu.
        assertEquals("jishu", result.getStringExtra("type"));

        GridView hot = a.findViewById(R.id.grid_keyword);
        // Both hot words must be in the grid before item 0, 创新创业, is clicked.
        assertTrue(shows(hot, "创新创业") && shows(hot, "创业活动"));
        hot.performItemClick(null, 0, 0);
        result = shadowOf(a).getNextStartedActivity();
        assertEquals("创新创业", result.getStringExtra("key"));
        // The hot word search keeps the type chosen earlier instead of resetting it.
        assertEquals("jishu", result.getStringExtra("type"));
    }

    @Test
    public void emptyKeywordOnlyHints() {
        HomeSearchActivity a = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        search(a, "");
        assertEquals("请填写搜索关键字！", ShadowToast.getTextOfLatestToast());
        // Null here means no results screen was started for the empty keyword.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

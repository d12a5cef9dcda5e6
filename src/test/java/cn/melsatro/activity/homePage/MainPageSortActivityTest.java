/*
 * Checks that 首页定制 saves both row order and check state under mainpagesorts. The test opens the
 * sort screen, unchecks the second tool and drags the first row onto the third with synthetic
 * touches on its drag handle. It then presses back, reads the saved JSON, and reopens the screen
 * to confirm that it shows what was saved.
 */
package cn.melsatro.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melsatro.R;
import cn.melsatro.model.GridItemTool;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.impl.SetMgr;

import com.google.gson.reflect.TypeToken;

/** 首页定制: reorder by the drag handle, uncheck a tool, leave; the order is kept under the home page's key. */
@RunWith(RobolectricTestRunner.class)
public class MainPageSortActivityTest {

    /**
     * isUp=1 is the same extra the home page's 更多 tile passes.
     */
    private static MainPageSortActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPageSortActivity.class).putExtra("isUp", 1);
        return Robolectric.buildActivity(MainPageSortActivity.class, intent).setup().get();
    }

    private static void touch(ListView list, int action, View row) {
        View handle = row.findViewById(R.id.drag_handle);
        // Coordinates are in list space: row left plus the handle's centre horizontally, and the
        // row's vertical middle.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down time equals event time, and the meta state is 0.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * With checkedOnly false every name is kept in order; with it true only checked items are
     * kept.
     */
    private static List<String> names(List<GridItemTool> items, boolean checkedOnly) {
        List<String> names = new ArrayList<>();
        for (GridItemTool item : items) {
            if (!checkedOnly || item.isM_IsCheck()) {
                names.add(item.getName());
            }
        }
        return names;
    }

    @Test
    public void reorderAndUncheckAreSavedUnderTheHomePagesKey() {
        MainPageSortActivity sort = open();
        ListView list = (ListView) sort.findViewById(R.id.list_view);
        assertEquals(8, list.getAdapter().getCount());
        list.getChildAt(1).findViewById(R.id.check_show).performClick();          // 产学研 off
        touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(0));                 // 政策服务 ...
        touch(list, MotionEvent.ACTION_UP, list.getChildAt(2));                   // ... onto the third row
        // Leaving by back is what writes the order; the assertions below read only what was saved.
        sort.onBackPressed();
        assertTrue(sort.isFinishing());

        List<GridItemTool> saved = JsonUtil.convertJsonToList(SetMgr.GetString("mainpagesorts", "[]"),
                new TypeToken<List<GridItemTool>>() {}.getType());
        // 政策服务 moves from index 0 to index 2 and the rows between move up. 产学研 is saved but
        // unchecked, so the checked list is subList(1, 8).
        List<String> order = Arrays.asList("产学研", "知识产权", "政策服务", "科技金融", "科技人才", "科技服务", "企业风采", "金乡大蒜");
        assertEquals(order, names(saved, false));
        assertEquals(order.subList(1, 8), names(saved, true));

        // A second screen must read the saved order back, both the checked flags and the full
        // order.
        ListView again = (ListView) open().findViewById(R.id.list_view);
        List<GridItemTool> shown = new ArrayList<>();
        for (int i = 0; i < again.getAdapter().getCount(); i++) {
            shown.add((GridItemTool) again.getAdapter().getItem(i));
        }
        assertEquals(order.subList(1, 8), names(shown, true));
        assertEquals(order, names(shown, false));
    }
}

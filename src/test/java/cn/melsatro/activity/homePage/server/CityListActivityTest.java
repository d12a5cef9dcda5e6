package cn.melsatro.activity.homePage.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    @After
    public void tearDown() {
        MyApplication.m_szLocationCity = null;
    }

    /** Taps row i of the picker opened with that located city; the city it hands back. */
    private static String pick(String located, int row, String... rowTexts) {
        MyApplication.m_szLocationCity = located;
        CityListActivity picker = Robolectric.buildActivity(CityListActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.city_list);
        if (rowTexts.length > 0) {
            assertEquals(Arrays.asList(rowTexts), TestSupport.texts(list.getAdapter().getView(row, null, list)));
        }
        list.performItemClick(null, row, row);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringExtra("city");
    }

    /** The located city first, 全国, then the cities of the region table by the first letter of their pinyin; a tap hands the city back. */
    @Test
    public void picksACity() {
        assertEquals("青岛市", pick("青岛市", 0, "当前定位城市", "当前定位城市", "青岛市"));
        assertEquals("全国", pick(null, 0));
        assertEquals("全国", pick(null, 1, "全国", "全国"));
        assertEquals("北京市", pick(null, 2, "B", "北京市"));
        assertEquals("济宁市", pick(null, 3, "J", "济宁市"));
        assertEquals("徐州市", pick(null, 6, "X", "徐州市"));
    }
}

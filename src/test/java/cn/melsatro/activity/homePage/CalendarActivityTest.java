/*
 * Tests the project-calendar screen with Joda time frozen at noon on 2025-06-15. On open it should
 * show June, with its notice days marked and the 15th's notices listed. Clicking a day lists that
 * day's notices, and a row starts the detail screen; paging back to April leaves no day marked and
 * an empty list. setUp fixes the clock before building the activity, and tearDown restores the
 * system clock. Day cells are found by their LocalDate tag, and a marked day is recognised by its
 * exact orange text colour.
 */
package cn.melsatro.activity.homePage;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.texts;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.melsatro.R;
import cn.melsatro.TestSupport;

/** 项目日历 on 2025-06-15 (the stand-in's notices lie in May-June 2025 and from July 2025 on). */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /**
     * The text colour of a day with notices, compared as an exact ARGB int.
     */
    private static final int MARKED = Color.parseColor("#FF8C00");

    private CalendarActivity m_activity;
    private View m_calendar;
    private ListView m_list;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // The clock is fixed before the activity is built so that the screen opens on June 2025
        // with the 15th as today, which the first assertions expect.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2025, 6, 15, 12, 0).getMillis());
        m_activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        m_calendar = m_activity.findViewById(R.id.calendar);
        m_list = m_activity.findViewById(R.id.list_calendar);
    }

    @After
    public void tearDown() {
        // DateTimeUtils keeps the fixed millis statically, so without this every later test would
        // see the same frozen time.
        DateTimeUtils.setCurrentMillisSystem();
    }

    private TextView day(int month, int day) {
        // Depends on each day cell carrying its LocalDate as its view tag; findViewWithTag returns
        // null when no cell has that tag.
        return m_calendar.findViewWithTag(new LocalDate(2025, month, day));
    }

    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < m_list.getAdapter().getCount(); i++) {
            // Each row's texts are joined with spaces, so the assertions can match status, title
            // and area as one prefix, e.g. "申报中 2025年度企业研发投入补助申报 山东省青岛市".
            out.add(String.join(" ", texts(m_list.getAdapter().getView(i, null, m_list))));
        }
        return out;
    }

    /** June: the days with notices marked, today's list; a day's list, its row opening the detail. */
    @Test
    public void monthItemsAndADaysList() {
        // Notices arrive asynchronously; two rows for the 15th is the sign they have loaded before
        // anything else is checked.
        assertTrue(waitFor(() -> m_list.getAdapter().getCount() == 2));
        assertTrue(shows(m_calendar, "2025年06月"));
        assertTrue(rows().get(0).startsWith("申报中 2025年度企业研发投入补助申报 山东省青岛市"));
        assertTrue(rows().get(1).startsWith("申报中 研发费用加计扣除备案 青岛市税务局"));
        assertEquals(MARKED, day(6, 20).getCurrentTextColor());
        // Checked with != so that any colour other than the mark passes.
        assertTrue(day(6, 28).getCurrentTextColor() != MARKED);

        // No wait follows this click, so the day's list must already be filled when performClick
        // returns.
        day(6, 3).performClick();
        assertEquals(2, rows().size());
        assertTrue(rows().get(0).startsWith("截止 专利质押融资贴息申报 山东省青岛市"));
        assertTrue(rows().get(1).startsWith("申报中 2025年度企业研发投入补助申报 山东省青岛市"));

        // Row 0 is the 截止 notice, and the detail intent must carry its title, type, area and
        // policy id as extras.
        m_list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(m_activity).getNextStartedActivity();
        assertEquals(CalendarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("专利质押融资贴息申报", detail.getStringExtra("title"));
        assertEquals("截止", detail.getStringExtra("type"));
        assertEquals("山东省青岛市", detail.getStringExtra("area"));
        assertEquals("news-003", detail.getStringExtra("policyid"));
    }

    /** April holds no notice: after paging back, no day is marked and the list is empty. */
    @Test
    public void emptyMonth() {
        assertTrue(waitFor(() -> m_list.getAdapter().getCount() == 2));
        clickPrev();
        // Waiting for 20 May to be marked proves May's notices have loaded before paging again, so
        // a late May answer cannot be mistaken for April's.
        assertTrue(waitFor(() -> day(5, 20).getCurrentTextColor() == MARKED));
        clickPrev();
        assertTrue(shows(m_calendar, "2025年04月"));
        assertTrue(waitFor(() -> m_list.getAdapter().getCount() == 0));
        // April has 30 days, and all of them are checked.
        for (int d = 1; d <= 30; d++) {
            assertTrue(day(4, d).getCurrentTextColor() != MARKED);
        }
    }

    private void clickPrev() {
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList<View>, and the raw cast lets the List be passed in.
        // It collects views whose text contains 上月.
        m_calendar.findViewsWithText((ArrayList<View>) (List) found, "上月", View.FIND_VIEWS_WITH_TEXT);
        // The first match is clicked; get(0) throws if no 上月 view was found.
        found.get(0).performClick();
    }
}

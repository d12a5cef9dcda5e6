/*
 * Builds a month calendar in code: a header row with previous and next buttons around the month
 * title, a weekday row, and a container whose week rows populateLayout() rebuilds whenever the
 * month, selection or data changes. The CalendarManager given to init() owns the selected day and
 * month; this view reads it and moves it. Until init() runs, populateLayout() does nothing, and
 * the month buttons' listeners expect the manager to be set.
 */
package cn.melsatro.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsatro.activity.homePage.CalendarActivity;
import cn.melsatro.model.ImsPolicyNotify;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * 月历：标题行（上月、年月、下月）、星期行和当月的日子格。有申报通知的日子（某条通知的起止时间
 * 覆盖该日 0 点，与日历页的当日列表同一规则）以橙色标出，选中的日子以主题色标出。
 * 点某日：CalendarActivity.UpdateUI("yyyy-MM-dd", true)；翻月：UpdateUI("yyyy-MM", false)。
 */
public class CollapseCalendarView extends LinearLayout {

    private static final int COLOR_PRIMARY = Color.parseColor("#2F7BE5");
    private static final int COLOR_MARKED = Color.parseColor("#FF8C00");
    private static final int COLOR_MARKED_BG = Color.parseColor("#FFE9CC");
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

    private CalendarManager m_manager;
    private List<ImsPolicyNotify> m_data = new ArrayList<ImsPolicyNotify>();
    private TextView m_textMonth;
    private LinearLayout m_layoutDays;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = row();
        TextView prev = cell(header, "上月", COLOR_PRIMARY);
        m_textMonth = cell(header, "", COLOR_TEXT);
        ((LayoutParams) m_textMonth.getLayoutParams()).weight = 3;
        TextView next = cell(header, "下月", COLOR_PRIMARY);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_manager.prev()) {
                    monthChanged();
                }
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_manager.next()) {
                    monthChanged();
                }
            }
        });

        LinearLayout week = row();
        for (String name : WEEK) {
            cell(week, name, Color.parseColor("#999999"));
        }
        m_layoutDays = new LinearLayout(context);
        m_layoutDays.setOrientation(VERTICAL);
        addView(m_layoutDays);
    }

    public void init(CalendarManager manager) {
        m_manager = manager;
        populateLayout();
    }

    /** 用这些通知重新标出当月有通知的日子 */
    public void populateLayout(List<ImsPolicyNotify> data) {
        // Copies the list, so later changes to the caller's list leave the marks alone until the
        // next call.
        m_data = new ArrayList<ImsPolicyNotify>(data);
        populateLayout();
    }

    private void populateLayout() {
        if (m_manager == null) {
            return;
        }
        LocalDate month = m_manager.getActiveMonth();
        m_textMonth.setText(month.toString("yyyy年MM月"));
        m_layoutDays.removeAllViews();
        // 周日在第一列
        LocalDate day = month.minusDays(month.getDayOfWeek() % 7);
        // Adds week rows while the row's first day is before or inside the month, so the loop
        // stops once a row would start in the next month.
        while (day.getMonthOfYear() == month.getMonthOfYear() || day.isBefore(month)) {
            LinearLayout week = new LinearLayout(getContext());
            m_layoutDays.addView(week);
            for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                TextView cell = cell(week, "", COLOR_TEXT);
                // Days of neighbouring months get a blank cell with no tag or listener, keeping
                // the columns aligned.
                if (day.getMonthOfYear() != month.getMonthOfYear()) {
                    continue;
                }
                final LocalDate date = day;
                cell.setText(String.valueOf(day.getDayOfMonth()));
                cell.setTag(date);
                // Selection wins over the notice mark: a selected day with notices shows only the
                // selected colours.
                if (date.equals(m_manager.getSelectedDay())) {
                    cell.setBackgroundColor(COLOR_PRIMARY);
                    cell.setTextColor(Color.WHITE);
                } else if (hasItem(date)) {
                    cell.setBackgroundColor(COLOR_MARKED_BG);
                    cell.setTextColor(COLOR_MARKED);
                }
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_manager.selectDay(date);
                        // Rebuilding the whole grid clears the previous selection's colours.
                        populateLayout();
                        update(date.toString(), true);
                    }
                });
            }
        }
    }

    /** 这一日有无通知（某条通知的起止时间覆盖该日 0 点） */
    private boolean hasItem(LocalDate day) {
        // Notice times are multiplied by 1000 to match Joda's milliseconds; both ends are
        // inclusive, so a notice ending exactly at midnight still marks that day.
        long ulDay = day.toDateTimeAtStartOfDay().getMillis();
        for (ImsPolicyNotify item : m_data) {
            if (ulDay >= item.m_ulStartTime * 1000L && ulDay <= item.m_ulEndTime * 1000L) {
                return true;
            }
        }
        return false;
    }

    private void monthChanged() {
        populateLayout();
        update(m_manager.getActiveMonth().toString("yyyy-MM"), false);
    }

    private void update(String szSelect, boolean bDay) {
        // Only a CalendarActivity host is told; in any other context a click only redraws the
        // grid.
        if (getContext() instanceof CalendarActivity) {
            ((CalendarActivity) getContext()).UpdateUI(szSelect, bDay);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row);
        return row;
    }

    private TextView cell(LinearLayout parent, String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextColor(color);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
        parent.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }
}

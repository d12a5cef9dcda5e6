/*
 * Holds the selected day and the shown month, kept as its first day, and steps the month within
 * the bounds; selectDay() leaves the month unchanged.
 */
package cn.melsatro.view.calendar;

import org.joda.time.LocalDate;

/**
 * 日历的状态：选中的日子、显示的月份（该月 1 日）与可翻到的最早、最晚日子。
 */
public class CalendarManager {

    /** 月视图；WEEK 留给按周收起的显示（本视图只画整月） */
    public enum State {
        MONTH, WEEK
    }

    private final LocalDate m_minDate;
    private final LocalDate m_maxDate;
    private LocalDate m_selected;
    private LocalDate m_month;

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        m_selected = selected;
        m_minDate = minDate;
        m_maxDate = maxDate;
        m_month = selected.withDayOfMonth(1);
    }

    public LocalDate getSelectedDay() {
        return m_selected;
    }

    /** 显示的月份的 1 日 */
    public LocalDate getActiveMonth() {
        return m_month;
    }

    public void selectDay(LocalDate day) {
        m_selected = day;
    }

    /** 翻到上个月；已到最早的月份时不动并返回 false */
    public boolean prev() {
        LocalDate month = m_month.minusMonths(1);
        // Refused only when the earlier month's last day is before the minimum, so with a minimum
        // of 15 March, April can still go back to March.
        if (month.plusMonths(1).minusDays(1).isBefore(m_minDate)) {
            return false;
        }
        m_month = month;
        return true;
    }

    /** 翻到下个月；已到最晚的月份时不动并返回 false */
    public boolean next() {
        LocalDate month = m_month.plusMonths(1);
        // Compares the next month's first day with the maximum: with a maximum of 10 June, June is
        // reachable but July is not.
        if (month.isAfter(m_maxDate)) {
            return false;
        }
        m_month = month;
        return true;
    }
}

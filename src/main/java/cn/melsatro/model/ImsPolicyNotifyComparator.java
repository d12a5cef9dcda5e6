/*
 * Orders notices so that the larger start time comes first.
 */
package cn.melsatro.model;

import java.util.Comparator;

/**
 * 申报通知按开始时间倒序排序
 */
public class ImsPolicyNotifyComparator implements Comparator<ImsPolicyNotify> {

    @Override
    public int compare(ImsPolicyNotify l, ImsPolicyNotify r) {
        // The arguments are swapped to reverse the order: starts 200 and 100 sort as 200, 100.
        // Equal starts give 0.
        return Long.compare(r.m_ulStartTime, l.m_ulStartTime);
    }
}

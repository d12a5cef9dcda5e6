/*
 * Sorts to-do models by time, newest first, comparing the longs directly rather than subtracting
 * them.
 */
package cn.melsatro.model;

import java.util.Comparator;

/**
 * 按时间倒序排序
 */
public class ToDoModelComparator implements Comparator<ToDoModel> {

    @Override
    public int compare(ToDoModel l, ToDoModel r) {
        return l.time == r.time ? 0 : (l.time < r.time ? 1 : -1);
    }

}

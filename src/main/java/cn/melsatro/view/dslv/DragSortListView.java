/*
 * Turns a press on a row's drag handle into a drag gesture. On ACTION_DOWN, onInterceptTouchEvent
 * asks handleAt for the pressed row and stores it in m_nFrom. Once that holds a row, the rest of
 * the gesture comes to onTouchEvent instead of the rows. onTouchEvent reports the row under the
 * finger at ACTION_UP to the listener, and both UP and CANCEL reset m_nFrom for the next gesture.
 * Nothing is moved or drawn while dragging: only the two positions are reported.
 */
package cn.melsatro.view.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.melsatro.R;

/**
 * 可拖动排序的列表：在某行的拖动把手（id drag_handle）上按下，移到另一行上松开，
 * DropListener.drop(from, to) 收到两行的位置，由它改变数据的顺序。
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener m_dropListener;
    /** Row where the drag began, or INVALID_POSITION when no drag is on. */
    private int m_nFrom = INVALID_POSITION;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        m_dropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            m_nFrom = handleAt((int) ev.getX(), (int) ev.getY());
        }
        // Returning true once a handle is pressed takes the gesture away from the row, so the row
        // is not clicked. Other presses fall through to ListView's own interception.
        return m_nFrom != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (m_nFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Dropping outside any row, on the starting row, or with no listener set reports
            // nothing, but the drag still ends below.
            if (to != INVALID_POSITION && to != m_nFrom && m_dropListener != null) {
                m_dropListener.drop(m_nFrom, to);
            }
            m_nFrom = INVALID_POSITION;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            m_nFrom = INVALID_POSITION;
        }
        return true;
    }

    /** The row whose drag handle is at (x, y), else INVALID_POSITION. */
    private int handleAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return position;
        }
        // pointToPosition gives an adapter position, while getChildAt counts only on-screen
        // children. For example, position 12 with row 10 at the top is child 2.
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row.findViewById(R.id.drag_handle);
        if (handle == null) {
            return INVALID_POSITION;
        }
        Rect rect = new Rect();
        handle.getHitRect(rect);
        // getHitRect gives the handle's bounds in its parent's coordinates. Offsetting by the
        // row's left and top brings them into the list coordinates of x and y when that parent is
        // the row.
        rect.offset(row.getLeft(), row.getTop());
        return rect.contains(x, y) ? position : INVALID_POSITION;
    }
}

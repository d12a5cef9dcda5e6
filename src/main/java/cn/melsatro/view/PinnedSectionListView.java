/*
 * ListView that, after drawing its rows, draws one extra view over its top edge: the header of the
 * section the first visible row belongs to. dispatchDraw() walks back from the first visible row
 * to the nearest header, rebuilds the header view only when that section changes, and shifts it up
 * as the next header arrives. setAdapter() clears the cached header so a new adapter never shows a
 * stale one.
 */
package cn.melsatro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停的ListView：滚动时，第一个可见行所在分组的标题行画在列表顶部，
 * 下一个标题行到达时把它推上去。哪些行是标题由适配器（PinnedSectionListAdapter）按行类型决定。
 */
public class PinnedSectionListView extends ListView {

    /** 适配器：isItemViewTypePinned(viewType) 为 true 的行是分组标题 */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View m_pinnedView;
    private int m_nPinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        m_pinnedView = null;
        m_nPinnedPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionListAdapter pinned = (PinnedSectionListAdapter) adapter;
        int first = getFirstVisiblePosition();
        int section = first;
        // Walks upward from the first visible row until it reaches a header row; positions at or
        // past the adapter's count are skipped, and -1 means no header lies above.
        while (section >= 0 && (section >= adapter.getCount() || !pinned.isItemViewTypePinned(adapter.getItemViewType(section)))) {
            section--;
        }
        // 标题行本身完整可见时不用再画
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        // The old view is passed as convertView, so the adapter may reuse it for the new section.
        if (section != m_nPinnedPosition || m_pinnedView == null) {
            m_pinnedView = adapter.getView(section, m_pinnedView, this);
            m_nPinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        m_pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        m_pinnedView.layout(0, 0, width, m_pinnedView.getMeasuredHeight());
        // 下一个标题行把悬停的标题推上去
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && pinned.isItemViewTypePinned(adapter.getItemViewType(position))) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < m_pinnedView.getMeasuredHeight()) {
                    // Example: with a 48px header and the next header 20px below the top padding,
                    // offset is -28, so the pinned header is drawn 28px higher and looks pushed
                    // out.
                    offset = top - m_pinnedView.getMeasuredHeight();
                }
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        m_pinnedView.draw(canvas);
        canvas.restoreToCount(save);
    }
}

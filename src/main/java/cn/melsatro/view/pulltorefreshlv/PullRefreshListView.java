/*
 * Extends ListView with pull-to-refresh and load-more. onTouchEvent follows a downward drag that
 * begins with the list at its top and widens the top padding by half the finger's travel through
 * setHeaderShown. dispatchDraw then paints the status text into that gap, and a release past one
 * header height enters the refreshing state and calls onRefresh. updateFooter shows or hides the
 * footer text from the enable, more-data, loading and data-count flags, and startLoad calls onLoad
 * when the footer is tapped or scrolling stops at the end. setAdapter registers an observer so the
 * footer follows data changes, and the caller ends each run through the completion methods.
 */
package cn.melsatro.view.pulltorefreshlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉刷新、上拉加载更多的ListView。
 *
 * Pull-down at the top of the list shows a status row above the first item and, once pulled far
 * enough and released, calls OnPullListener.onRefresh(). The status row is not a list header: it is
 * drawn in the top padding, so item positions given to the item-click listener are the data indexes.
 * A footer row at the end of the list calls OnPullListener.onLoad() when it is clicked or when the
 * user scrolls to the end, as long as loading is enabled and more data is expected.
 * onRefreshComplete()/onLoadComplete()/onComplete() end the running state.
 */
public class PullRefreshListView extends ListView {

    /**
     * 刷新、加载的回调
     */
    public interface OnPullListener {
        void onRefresh();

        void onLoad();
    }

    /**
     * Height in dp of a fully shown status row: pulling to it arms the refresh, and the pull is
     * capped at twice this.
     */
    private static final int HEADER_HEIGHT_DP = 48;
    /**
     * Minimum height in dp of the footer text, so the footer row keeps a fixed size whatever its
     * text.
     */
    private static final int FOOTER_HEIGHT_DP = 44;

    private OnPullListener m_listener;
    private AdapterView.OnItemClickListener m_itemClickListener;
    private AbsListView.OnScrollListener m_scrollListener;
    private ListAdapter m_adapter;
    /**
     * Kept so that setAdapter can unregister it from the previous adapter.
     */
    private DataSetObserver m_observer;

    private boolean m_bPullRefreshEnable = true;
    private boolean m_bPullLoadEnabled = true;
    private boolean m_bHasMoreData = true;
    /**
     * m_bRefreshing and m_bLoading are set when an action starts and cleared by the completion
     * methods. Either one blocks a new load in canLoad, and m_bRefreshing also turns off pull
     * handling in onTouchEvent.
     */
    private boolean m_bRefreshing = false;
    private boolean m_bLoading = false;

    // 下拉状态
    private boolean m_bPulling = false;
    /**
     * Y of the touch the pull is measured from, or -1 while the gesture has not been at the top of
     * the list.
     */
    private float m_fDownY = -1;
    /**
     * Extra top padding currently given to the status row, in pixels; 0 means hidden, and it can
     * reach twice m_nHeaderHeight while pulling.
     */
    private int m_nHeaderShown = 0;
    private int m_nHeaderHeight;
    /**
     * Layout's own top padding, captured once in init; the status row is added on top of it, so
     * hiding the header restores it exactly.
     */
    private int m_nBasePaddingTop;

    private TextView m_textHeader;
    private FrameLayout m_layoutFooter;
    private TextView m_textFooter;

    public PullRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        m_nHeaderHeight = dp(HEADER_HEIGHT_DP);
        m_nBasePaddingTop = getPaddingTop();

        // Header status text: drawn by this view in its top padding, never added to the adapter.
        m_textHeader = new TextView(context);
        m_textHeader.setGravity(Gravity.CENTER);
        m_textHeader.setTextColor(Color.parseColor("#666666"));
        m_textHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        m_textHeader.setText("下拉刷新");

        // Footer row: a frame holding the text, so that hiding the text leaves no empty row.
        m_layoutFooter = new FrameLayout(context);
        m_layoutFooter.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_textFooter = new TextView(context);
        m_textFooter.setGravity(Gravity.CENTER);
        m_textFooter.setTextColor(Color.parseColor("#666666"));
        m_textFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        m_textFooter.setMinHeight(dp(FOOTER_HEIGHT_DP));
        m_textFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoad();
            }
        });
        m_layoutFooter.addView(m_textFooter, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added as a non-selectable footer; taps on it are handled by the text's click listener
        // set above.
        addFooterView(m_layoutFooter, null, false);

        // Registered on super because this class's setOnScrollListener only stores the caller's
        // listener. This wrapper starts a load when a scroll comes to rest at the end and forwards
        // every event to the stored listener.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only an idle scroll state triggers this, so one fling asks at most once;
                // startLoad still checks canLoad.
                if (scrollState == SCROLL_STATE_IDLE && isAtEnd()) {
                    startLoad();
                }
                if (m_scrollListener != null) {
                    m_scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (m_scrollListener != null) {
                    m_scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });

        // With no adapter yet the data count is 0, so the footer text starts hidden.
        updateFooter();
    }

    // ------------------------------------------------------------------ public API

    public void setOnPullListener(OnPullListener listener) {
        m_listener = listener;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        m_bPullRefreshEnable = enable;
        // A running refresh keeps its header; onRefreshComplete hides it later.
        if (!enable && !m_bRefreshing) {
            setHeaderShown(0);
        }
    }

    /**
     * 是否允许加载更多（关闭后底部行隐藏）
     */
    public void setPullLoadEnabled(boolean enable) {
        m_bPullLoadEnabled = enable;
        updateFooter();
    }

    public boolean getPullLoadEnabled() {
        return m_bPullLoadEnabled;
    }

    /**
     * 是否还有更多数据（没有时底部行显示"没有更多数据了"且不再加载）
     */
    public void setHasMoreData(boolean hasMoreData) {
        m_bHasMoreData = hasMoreData;
        updateFooter();
    }

    /**
     * Shows (true) or ends (false) the refreshing state of the header. Does not call the listener.
     */
    public void setRefreshing(boolean refreshing) {
        m_bRefreshing = refreshing;
        // Ends any pull in progress, so a later release is not handled as a pull.
        m_bPulling = false;
        if (refreshing) {
            m_textHeader.setText("正在刷新...");
            setHeaderShown(m_nHeaderHeight);
        } else {
            setHeaderShown(0);
        }
    }

    /**
     * 下拉刷新结束
     */
    public void onRefreshComplete() {
        setRefreshing(false);
    }

    /**
     * 加载更多结束
     */
    public void onLoadComplete() {
        m_bLoading = false;
        updateFooter();
    }

    /**
     * 刷新与加载都结束
     */
    public void onComplete() {
        onRefreshComplete();
        onLoadComplete();
    }

    /**
     * Shows one page of a paged list (a failed request is an empty page): it replaces the rows on a
     * refresh, else is appended to them; loading more stays on while pages come full (rowCount).
     */
    public void showPage(List rows, List page, boolean refresh, int rowCount) {
        // rows must be the list the current adapter shows, and that adapter must be a BaseAdapter
        // for the cast below.
        if (refresh) {
            rows.clear();
        }
        rows.addAll(page);
        onComplete();
        // A page shorter than rowCount marks the end. For example, with rowCount 10, a page of 7
        // turns both flags off and hides the footer, while a page of 10 keeps loading on; an empty
        // page ends loading too.
        setHasMoreData(page.size() >= rowCount);
        setPullLoadEnabled(page.size() >= rowCount);
        ((BaseAdapter) m_adapter).notifyDataSetChanged();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops the previous adapter from updating this view's footer.
        if (m_adapter != null && m_observer != null) {
            m_adapter.unregisterDataSetObserver(m_observer);
        }
        m_adapter = adapter;
        if (adapter != null) {
            // Each change in the adapter's data re-runs updateFooter, so an adapter that becomes
            // empty hides the footer text.
            m_observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    updateFooter();
                }

                @Override
                public void onInvalidated() {
                    updateFooter();
                }
            };
            adapter.registerDataSetObserver(m_observer);
        }
        super.setAdapter(adapter);
        // Runs after super.setAdapter so the footer matches the new data count at once; a null
        // adapter counts as no data.
        updateFooter();
    }

    /**
     * Positions handed to the listener are data indexes; the footer row never reaches it.
     */
    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        m_itemClickListener = listener;
        // A null listener removes the wrapper too, so footer clicks no longer reach startLoad
        // through this path.
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views first. For example, with one header,
                // position 1 is data index 0; a negative index is a header and is ignored.
                int nIndex = position - getHeaderViewsCount();
                if (nIndex < 0) {
                    return;
                }
                if (nIndex >= getDataCount()) {
                    // 点击底部行：加载更多
                    startLoad();
                    return;
                }
                // Passes the data index on, keeping the original view and id.
                m_itemClickListener.onItemClick(parent, view, nIndex, id);
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Not passed to super, so the wrapper installed in init stays in place and forwards events
        // here.
        m_scrollListener = listener;
    }

    // ------------------------------------------------------------------ internals

    private int getDataCount() {
        return m_adapter == null ? 0 : m_adapter.getCount();
    }

    private boolean canLoad() {
        // At least one data row is required, so an empty list, whose footer is hidden, never
        // loads.
        return m_listener != null && m_bPullLoadEnabled && m_bHasMoreData && !m_bLoading
                && !m_bRefreshing && getDataCount() > 0;
    }

    private void startLoad() {
        if (!canLoad()) {
            return;
        }
        // Set before onLoad, so a second tap or scroll stop during the load is refused by canLoad
        // until onLoadComplete clears it.
        m_bLoading = true;
        updateFooter();
        m_listener.onLoad();
    }

    private boolean isAtEnd() {
        int nTotal = getCount();
        // getCount includes the footer, so this holds once the footer row is at least partly
        // visible. For example, 20 data rows give 21 and need last visible position 20.
        return nTotal > 0 && getLastVisiblePosition() >= nTotal - 1;
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() > 0) {
            return false;
        }
        // With no laid-out children nothing can scroll, so it counts as the top.
        if (getChildCount() == 0) {
            return true;
        }
        // getPaddingTop includes the shown header, so a first row pushed down by the status row
        // still counts as the top.
        return getChildAt(0).getTop() >= getPaddingTop();
    }

    private void updateFooter() {
        // Returns while the footer text does not exist yet, before init has created it.
        if (m_textFooter == null) {
            return;
        }
        // Hidden when loading is off or there is no data; otherwise the loading text wins over the
        // more-data text.
        if (!m_bPullLoadEnabled || getDataCount() == 0) {
            m_textFooter.setVisibility(View.GONE);
            return;
        }
        m_textFooter.setVisibility(View.VISIBLE);
        if (m_bLoading) {
            m_textFooter.setText("正在加载...");
        } else if (m_bHasMoreData) {
            m_textFooter.setText("点击加载更多");
        } else {
            m_textFooter.setText("没有更多数据了");
        }
    }

    private void setHeaderShown(int height) {
        // Negative heights clamp to zero, and an unchanged height skips the padding change and
        // redraw.
        if (height < 0) {
            height = 0;
        }
        if (height == m_nHeaderShown) {
            return;
        }
        m_nHeaderShown = height;
        // Pushes the rows down by the header height above the base padding. For example, base 0
        // and 144 px put the first row 144 px lower, leaving the gap dispatchDraw fills.
        setPadding(getPaddingLeft(), m_nBasePaddingTop + height, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull handling needs pull refresh on, no refresh running and a listener; otherwise every
        // touch goes straight to ListView.
        if (m_bPullRefreshEnable && !m_bRefreshing && m_listener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A press that starts mid-list gets -1, so no pull is measured from it yet.
                    m_fDownY = isAtTop() ? ev.getY() : -1;
                    m_bPulling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A gesture that scrolls the list up to its top gets its origin there, so the
                    // pull is measured from that point.
                    if (m_fDownY < 0 && isAtTop()) {
                        m_fDownY = ev.getY();
                    }
                    if (m_fDownY >= 0) {
                        // Half the finger's travel becomes header height. For example, a 144 px
                        // header and a 300 px drag show 150 px and arm the refresh; travel beyond
                        // 576 px stays capped at 288 px.
                        int nDelta = (int) ((ev.getY() - m_fDownY) / 2);
                        if (nDelta > 0 && isAtTop()) {
                            m_bPulling = true;
                            int nShown = Math.min(nDelta, m_nHeaderHeight * 2);
                            m_textHeader.setText(nShown >= m_nHeaderHeight ? "松开刷新" : "下拉刷新");
                            setHeaderShown(nShown);
                            // Consuming the move keeps the list from scrolling while the header is
                            // pulled.
                            return true;
                        } else if (m_bPulling) {
                            m_bPulling = false;
                            setHeaderShown(0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    m_fDownY = -1;
                    if (m_bPulling) {
                        m_bPulling = false;
                        // Only a release, not a cancel, with at least one full header height
                        // starts the refresh; anything less hides the header.
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP
                                && m_nHeaderShown >= m_nHeaderHeight) {
                            setRefreshing(true);
                            // setRefreshing runs first, so the header and flag are set before the
                            // listener can call onRefreshComplete.
                            m_listener.onRefresh();
                        } else {
                            setHeaderShown(0);
                        }
                        // Swallow the release so the pulled row is not also clicked.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // The list receives a cancel in place of the release, which clears its
                        // pressed and touch state without a click.
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Everything not consumed above, including all touches while refreshing, goes to ListView
        // for scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the status text lies over the padding gap above the first
        // row.
        if (m_nHeaderShown > 0) {
            int nWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // The text is at most one header tall and sits at the bottom of the gap. For example,
            // with 288 px shown and a 144 px header, it is drawn from base+144 to base+288.
            int nHeight = Math.min(m_nHeaderShown, m_nHeaderHeight);
            if (nWidth <= 0) {
                return;
            }
            // Measured and laid out on every draw because the text is not a child of the list and
            // gets no layout pass of its own.
            m_textHeader.measure(MeasureSpec.makeMeasureSpec(nWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.EXACTLY));
            m_textHeader.layout(0, 0, nWidth, nHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), m_nBasePaddingTop + m_nHeaderShown - nHeight);
            m_textHeader.draw(canvas);
            canvas.restore();
        }
    }
}

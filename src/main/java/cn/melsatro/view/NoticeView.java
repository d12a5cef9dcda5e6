package cn.melsatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ViewFlipper;

import cn.melsatro.R;

/**
 * 滚动公告：adapter 的每一行是一页，start() 后每 3 秒向上翻到下一行。
 */
public class NoticeView extends ViewFlipper {

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, R.anim.in_from_bottom);
        setOutAnimation(context, R.anim.out_to_top);
    }

    /** Replaces the pages by the adapter's rows. */
    public void setAdapter(ListAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    /** Starts flipping when there is more than one page. */
    public void start() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stop() {
        stopFlipping();
    }
}

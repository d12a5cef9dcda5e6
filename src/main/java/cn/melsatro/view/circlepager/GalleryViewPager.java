/*
 * ViewPager with child clipping turned off, so scaled pages can draw outside their own bounds.
 */
package cn.melsatro.view.circlepager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 画廊式 ViewPager：页面不裁剪，两侧的页面露在边上（与 DepthPageTransformer 一起用）。
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }
}

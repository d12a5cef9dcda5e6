package cn.melsatro.view.roundImage;

import android.content.Context;
import android.util.AttributeSet;

import cn.melsatro.view.RoundImageView;

/**
 * The same round picture as RoundImageView, under the name that the company screens use.
 */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * ImageView that draws its picture through a circular clip centred in the view with a radius of
 * half the shorter side, so a 100×80 view shows a circle 80 pixels across.
 */
package cn.melsatro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a circle (head photos).
 */
public class RoundImageView extends ImageView {

    private final Path m_path = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        m_path.reset();
        m_path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save() and restore() limit the clip to this draw, so anything drawn later on the same
        // canvas is not cut to the circle.
        canvas.save();
        canvas.clipPath(m_path);
        super.onDraw(canvas);
        canvas.restore();
    }
}

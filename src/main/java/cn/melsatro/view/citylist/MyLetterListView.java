/*
 * Side index bar that splits its height into equal slots, one for each label in LETTERS. It draws
 * each label centred in its slot and reports the slot under a touch.
 */
package cn.melsatro.view.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母条："定位"、"全部"、A-Z 自上而下排开；手指按下或滑过哪个字母，就把它报给监听者。
 */
public class MyLetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"定位", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener m_listener;

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_paint.setColor(Color.GRAY);
        m_paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 10);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        m_listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits a quarter slot above the slot's bottom: a 560px view has 20px
            // slots, so the first baseline is at 15px.
            canvas.drawText(LETTERS[i], (getWidth() - m_paint.measureText(LETTERS[i])) / 2, h * (i + 1) - h / 4, m_paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same slot arithmetic as onDraw: y 45 in a 560px view gives slot 2, "A". Out-of-range
        // slots are ignored; returning true keeps the gesture's move events coming.
        int i = (int) (event.getY() / getHeight() * LETTERS.length);
        if (m_listener != null && event.getAction() != MotionEvent.ACTION_UP && i >= 0 && i < LETTERS.length) {
            m_listener.onTouchingLetterChanged(LETTERS[i]);
        }
        return true;
    }
}

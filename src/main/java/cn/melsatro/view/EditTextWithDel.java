/*
 * Text field that shows a clear icon at its right edge while it holds text, and empties itself
 * when that icon is tapped. init(), run by every constructor, sizes the icon and adds a
 * TextWatcher so updateDel() re-checks the icon after each edit. onTouchEvent() decides from the
 * touch position whether a release lands on the icon.
 */
package cn.melsatro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点它清空文字并通知 onClear。
 */
public class EditTextWithDel extends EditText {

    /** 点清除按钮后（文字已清空）调用 */
    public interface onClear {
        void onChanged();
    }

    private Drawable m_drawableDel;
    private onClear m_onClear;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnClear(onClear listener) {
        m_onClear = listener;
    }

    private void init() {
        m_drawableDel = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is sized from the text, e.g. 20px text gives a 28×28 icon; setCompoundDrawables
        // uses these bounds as they are, so they must be set first.
        int size = (int) (getTextSize() * 1.4f);
        m_drawableDel.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDel();
            }
        });
        updateDel();
    }

    private void updateDel() {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables the field already has and only swaps the right
        // one.
        setCompoundDrawables(d[0], d[1], length() > 0 ? m_drawableDel : null, d[3]);
    }

    private void clear() {
        // setText fires afterTextChanged, so the icon is already hidden when the listener runs.
        setText("");
        if (m_onClear != null) {
            m_onClear.onChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release counts as a tap on the icon only while the icon shows and the finger is inside
        // the total right padding, which includes the icon's width.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            clear();
            return true;
        }
        return super.onTouchEvent(event);
    }
}

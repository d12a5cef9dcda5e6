/*
 * A plain ArrayAdapter over the hot words; it adds no behavior of its own.
 */
package cn.melsatro.popupwindow;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.melsatro.R;

import java.util.List;

/**
 * 首页搜索的热门关键字格子：每格一个词（行布局里的 text_hot_word）。
 */
public class HomeSearchHotAdapter extends ArrayAdapter<String> {

    public HomeSearchHotAdapter(Context context, List<String> list, int resource) {
        // ArrayAdapter writes each string's toString into text_hot_word, so the resource layout
        // must contain that id.
        super(context, resource, R.id.text_hot_word, list);
    }
}

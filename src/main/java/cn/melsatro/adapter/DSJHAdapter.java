package cn.melsatro.adapter;

import android.content.Context;

import java.util.List;

/**
 * 大蒜节会 / 产业政策 rows (Garlics): title and date on list_top_news_item, as TZGGAdapter shows a
 * notice.
 */
public class DSJHAdapter extends TZGGAdapter {

    public DSJHAdapter(Context context, List<Object> list, int resource) {
        super(context, list, resource);
    }
}

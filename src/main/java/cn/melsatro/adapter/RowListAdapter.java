package cn.melsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The items of a list, each on a row of one layout: a row is inflated (without a parent) when
 * there is none to reuse, and bind fills it with its item. An item's id is its position.
 */
public abstract class RowListAdapter<T> extends BaseAdapter {

    private final LayoutInflater m_inflater;
    private final List<T> m_list;
    private final int m_nResource;

    protected RowListAdapter(Context context, List<T> list, int resource) {
        m_inflater = LayoutInflater.from(context);
        m_list = list;
        m_nResource = resource;
    }

    /** Fills the row (of the layout named in the constructor) with the item. */
    protected abstract void bind(View row, T item);

    @Override
    public int getCount() {
        return m_list.size();
    }

    @Override
    public Object getItem(int position) {
        return m_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_inflater.inflate(m_nResource, null);
        }
        bind(convertView, m_list.get(position));
        return convertView;
    }
}

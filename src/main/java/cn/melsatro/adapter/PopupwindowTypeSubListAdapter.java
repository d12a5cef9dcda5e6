/*
 * Backs the child-level popup list of strings. It writes each string into its row and gives the
 * row at selectItem a plain background colour, while the other rows keep the selector drawable.
 * getView reuses the recycled row when one is passed, looks up the name view by id through
 * ViewHolder.get, and repaints it. setSelectItem stores the shared index that getView reads, so
 * the highlight updates on the next redraw.
 */
package cn.melsatro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

public class PopupwindowTypeSubListAdapter extends BaseAdapter {

    private Activity m_Context;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<String> m_listItems;
    /**
     * -1 matches no position, so no row is highlighted at first.
     */
    private int selectItem = -1;

    public PopupwindowTypeSubListAdapter(Activity context, List<String> listItems,
                                         int itemViewResource) {
        this.m_Context = context;
        this.m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = itemViewResource;
        m_listItems = listItems;

    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        String result = m_listItems.get(position);

        final TextView mName = ViewHolder.get(convertView, R.id.m_name);
        final ImageView sel = ViewHolder.get(convertView, R.id.image_sel);
        // 更新ListItem的数据
        mName.setText(result);
        // The string is tagged on the name view, so code holding the view can read the value back.
        mName.setTag(result);

        if (position == selectItem) {// 如果当前的位置等于选中的位置
            convertView.setBackgroundColor(m_Context.getResources().getColor(R.color.background_color));
        } else {
            // Setting the drawable here clears a colour left on a recycled row that was
            // highlighted before.
            convertView.setBackgroundResource(R.drawable.selector_shape_list_sub);
        }
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}

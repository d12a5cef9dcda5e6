/*
 * Backs the parent-level popup list of ServerTypeListEntity items. Each row shows the entry's
 * base_Name, and the row at selectItem gets a solid background. getView keeps a ListItemView
 * holder in each row's tag, so a recycled row skips findViewById before it is filled from the
 * entity at that position. setSelectItem stores the index only, so the background changes when
 * rows are redrawn.
 */
package cn.melsatro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.ServerTypeListEntity;

import java.util.List;

public class PopupwindowServerTypeParentListAdapter extends BaseAdapter {
    private Activity m_Context;
    private LayoutInflater m_listContainer;

    private int m_itemViewResource;
    private List<ServerTypeListEntity> m_listItems;

    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int selectItem = -1;

    public PopupwindowServerTypeParentListAdapter(Activity context, List<ServerTypeListEntity> listItems,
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
        ListItemView listItemView = null;
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
            listItemView = new ListItemView();
            listItemView.m_name = (TextView) convertView.findViewById(R.id.m_name);
            // The row's tag holds the holder, while the name view's own tag later holds the
            // entity. The two tags sit on different views and do not clash.
            convertView.setTag(listItemView);
        } else {
            // A recycled row carries the holder set above, because each row this adapter inflates
            // is given one.
            listItemView = (ListItemView) convertView.getTag();
        }

        ServerTypeListEntity result = m_listItems.get(position);// 获取到该节点
        listItemView.m_name.setText(result.base_Name);
        listItemView.m_name.setTag(result);

        if (position == selectItem) {
            convertView.setBackgroundColor(m_Context.getResources().getColor(R.color.background_color));
        } else {
            // Non-selected rows get the drawable back, which replaces a plain colour left over
            // from when a recycled row was the selected one.
            convertView.setBackgroundResource(R.drawable.selector_shape_round_sharp_no_border);
        }
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    static class ListItemView { // 自定义控件集合
        private TextView m_name;

    }
}

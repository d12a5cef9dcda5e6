/*
 * Backs the child-level popup list of ServerTypeListEntity items. It writes each base_Name into
 * its row and marks the selectItem row with a pressed-style background colour. getView reuses a
 * recycled row when one is offered, looks up the name view by id through ViewHolder.get, and
 * repaints it from the entity at that position. setSelectItem only records the index, so the list
 * must redraw its rows before the highlight moves.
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
import cn.melsatro.model.ServerTypeListEntity;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

public class PopupwindowServerTypeSubListAdapter extends BaseAdapter {

    private Activity m_Context;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<ServerTypeListEntity> m_listItems;
    /**
     * Index of the highlighted row. -1 is no position, so nothing is highlighted at first.
     */
    private int selectItem = -1;

    public PopupwindowServerTypeSubListAdapter(Activity context,List<ServerTypeListEntity> listItems,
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

        ServerTypeListEntity result = m_listItems.get(position);

        final TextView mName = ViewHolder.get(convertView, R.id.m_name);
        final ImageView sel = ViewHolder.get(convertView, R.id.image_sel);

        mName.setText(result.base_Name);
        // The entity itself is kept as the name view's tag, so code holding the view can get the
        // whole item back.
        mName.setTag(result);

        // Both branches set a background, so a recycled row that was highlighted returns to the
        // selector drawable.
        if (position == selectItem) {

            convertView.setBackgroundColor(m_Context.getResources().getColor(R.color.item_press_background));
        } else {

            convertView.setBackgroundResource(R.drawable.selector_shape_list_sub);
        }
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}

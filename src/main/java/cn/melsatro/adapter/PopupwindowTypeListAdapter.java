/*
 * Backs a popup list of strings. The selected row shows orange text and a visible check image,
 * while the rest use the tvc6 colour with the image hidden. Each getView call reuses the recycled
 * row if there is one, fills the name from the list, then applies the look chosen by comparing the
 * position with selectItem. setSelectItem writes that shared index and leaves redrawing to the
 * caller.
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

public class PopupwindowTypeListAdapter extends BaseAdapter {

    private Activity m_Context;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<String> m_listItems;
    /**
     * -1 equals no position, so at first no row is marked.
     */
    private int selectItem = -1;


    public PopupwindowTypeListAdapter(Activity context,List<String> listItems,
                                      int itemViewResource) {
        this.m_Context = context;
        this.m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = itemViewResource;
        // The list is kept by reference, so getCount reflects changes made to it later.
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
        if (convertView == null){
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        String result = m_listItems.get(position);


        final TextView mName = ViewHolder.get(convertView, R.id.m_name);
        final ImageView imageSel = ViewHolder.get(convertView, R.id.image_sel);
        mName.setText(result);
        mName.setTag(result);
        // Both states are written on every call because the row may be recycled from a selected
        // one. INVISIBLE rather than GONE keeps the image's space, so the text stays in place.
        if (position == selectItem){
            mName.setTextColor(m_Context.getResources().getColor(R.color.orange));
            imageSel.setVisibility(View.VISIBLE);
        }else {
            mName.setTextColor(m_Context.getResources().getColor(R.color.tvc6));
            imageSel.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

}

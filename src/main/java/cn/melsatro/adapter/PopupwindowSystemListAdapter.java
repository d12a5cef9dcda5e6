/*
 * Backs a popup list of strings. The row at selectItem is shown with a red background and white
 * text, and every other row with a white background and the tvc6 text colour. getView inflates a
 * row only when no recycled one is given, finds the layout, name and icon views by id through
 * ViewHolder.get, and repaints them. The selection index is written by setSelectItem and read on
 * each getView call, so a change appears only when rows are redrawn.
 */
package cn.melsatro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

public class PopupwindowSystemListAdapter extends BaseAdapter {

    private Activity m_Context;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<String> m_listItems;
    /**
     * Starts at -1, a value no position equals, so no row is red until setSelectItem is called.
     */
    private int selectItem = -1;

    public PopupwindowSystemListAdapter(Activity context, List<String> listItems,
                                        int itemViewResource) {
        this.m_Context = context;
        this.m_listContainer = LayoutInflater.from(context);
        this.m_itemViewResource = itemViewResource;
        // The caller's list is kept, not copied, so getCount follows later changes made to it.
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

        // The position comes from the list view and stays below getCount, so get does not run past
        // the end.
        String result = m_listItems.get(position);

        final LinearLayout mlayout = ViewHolder.get(convertView, R.id.m_layout);
        final TextView mName = ViewHolder.get(convertView, R.id.m_name);
        final ImageView sel = ViewHolder.get(convertView, R.id.image_sel);
        // 更新ListItem的数据
        mName.setText(result);
        // The tag holds the row's string, so code holding the name view can read the value back.
        mName.setTag(result);

        // Background and text color are set on both branches so a recycled row does not keep the
        // red background and white text.
        if (position == selectItem) {// 如果当前的位置等于选中的位置
            mlayout.setBackgroundResource(R.color.red);
            mName.setTextColor(m_Context.getResources().getColor(R.color.white));
        } else {
            mlayout.setBackgroundResource(R.color.white);
            mName.setTextColor(m_Context.getResources().getColor(R.color.tvc6));
        }
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}

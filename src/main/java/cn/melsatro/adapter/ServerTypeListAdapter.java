/*
 * Shows ServerTypeListEntity names as a selectable list: a flagged entry is drawn in red, others
 * in tvc3, and the divider image is hidden on every fourth row. Selection lives in each entity's
 * m_szIsSelect flag. changeState clears the flag of the entity it last touched, toggles the new
 * one and redraws.
 */
package cn.melsatro.adapter;

import android.content.Context;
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

public class ServerTypeListAdapter extends BaseAdapter {

    private Context m_Context;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<ServerTypeListEntity> m_listItems;
    /**
     * Holds the entity passed to the latest changeState call; it is null until the first call.
     */
    private ServerTypeListEntity lastItemInfo = null;

    public ServerTypeListAdapter(Context mContext, List<ServerTypeListEntity> data, int resource) {

        m_Context = mContext;
        m_listContainer = LayoutInflater.from(mContext);
        m_itemViewResource = resource;
        m_listItems = data;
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
        TextView text_tip = ViewHolder.get(convertView, R.id.text_tip);
        ImageView image_line = ViewHolder.get(convertView, R.id.image_line);

        text_tip.setText(result.base_Name);
        // Positions 3, 7, 11 and so on hide the divider; for example, position 3 gives (3+1) % 4
        // == 0.
        if ((position + 1) % 4 == 0) {
            image_line.setVisibility(View.GONE);
        } else {
            image_line.setVisibility(View.VISIBLE);
        }
        // Both branches set a colour, so a recycled row never keeps the other state's colour.
        if (result.m_szIsSelect) {
            text_tip.setTextColor(m_Context.getResources().getColor(R.color.red));
        } else {
            text_tip.setTextColor(m_Context.getResources().getColor(R.color.tvc3));
        }
        return convertView;
    }

    /**
     * The previous entity is cleared before the toggle, so tapping the same entity twice keeps it
     * selected. The first call sets it to true. The second call clears it through lastItemInfo,
     * then toggles it back to true.
     */
    public void changeState(ServerTypeListEntity itemInfo) {
        if (lastItemInfo != null) {
            lastItemInfo.m_szIsSelect = false;
        }
        itemInfo.m_szIsSelect = !itemInfo.m_szIsSelect;
        lastItemInfo = itemInfo;    // 最后一次选中的数据
        notifyDataSetChanged();
    }
}

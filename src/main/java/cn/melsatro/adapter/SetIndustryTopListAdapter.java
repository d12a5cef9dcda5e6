/*
 * Lists SetIndustryListEntity names, each with an image showing accept when the entity is selected
 * and mine_arrow otherwise. changeState flips only the given entity's flag and redraws, so several
 * entities can be selected at once. The toggled entity is also stored in a static field.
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
import cn.melsatro.model.SetIndustryListEntity;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

public class SetIndustryTopListAdapter extends BaseAdapter {

    private Activity m_Context;
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<SetIndustryListEntity> m_listItems;

    /**
     * Because this field is static, it is shared by all instances and outlives any single adapter;
     * in this class only changeState writes it.
     */
    private static SetIndustryListEntity lastItemInfo = null;

    public SetIndustryTopListAdapter(Activity context, List<SetIndustryListEntity> data, int resource) {

        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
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

        SetIndustryListEntity result = m_listItems.get(position);
        TextView mName = ViewHolder.get(convertView, R.id.m_name);
        ImageView imageSel = ViewHolder.get(convertView, R.id.image_sel);
        mName.setText(result.getM_szName());
        // The bound entity is attached to the name view as its tag, so code holding that view can
        // get the entity back.
        mName.setTag(result);

        // Both branches set an icon and make it visible; only the icon differs, so recycled rows
        // always show the current state.
        if (result.isSelect()) {

            imageSel.setImageResource(R.mipmap.accept);
            imageSel.setVisibility(View.VISIBLE);

        } else {
            imageSel.setImageResource(R.mipmap.mine_arrow);
            imageSel.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void changeState(SetIndustryListEntity itemInfo) {
        // No other entity is cleared here, unlike in ServerTypeListAdapter, so selecting one entry
        // leaves the others as they are.
        itemInfo.setSelect(!itemInfo.isSelect());
        lastItemInfo = itemInfo;    // 最后一次选中的数据
        notifyDataSetChanged();
    }
}

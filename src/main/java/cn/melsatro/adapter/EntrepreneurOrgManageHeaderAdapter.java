/*
 * Feeds a grid of category labels, four to a row, from a caller-owned list of
 * EntrepreneurTypeListEntity, inflating each cell from the layout id passed in. A cell's text is
 * red when its entity's m_szIsSelect flag is set and tvc3 otherwise. changeState flips those flags
 * and redraws, remembering the item it last touched so that item is cleared on the next call.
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
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

public class EntrepreneurOrgManageHeaderAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	private Context m_Context;
	/**
	 * 视图容器
	 */
	private LayoutInflater m_listContainer;
	/**
	 * 自定义项视图源
	 */
	private int m_itemViewResource;

	private List<EntrepreneurTypeListEntity> m_listItems;
	
	/**
	 * Item last passed to changeState; its flag is cleared at the start of the next call.
	 */
	private EntrepreneurTypeListEntity lastItemInfo = null;

	public EntrepreneurOrgManageHeaderAdapter(Context mContext,List<EntrepreneurTypeListEntity> data,int resource) {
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
		final EntrepreneurTypeListEntity result = m_listItems.get(position);
		TextView text_tip = ViewHolder.get(convertView,R.id.text_tip);
		ImageView image_line = ViewHolder.get(convertView,R.id.image_line);
		text_tip.setText(result.base_Name);
		// 每行四个，行末不显示分隔线
		if ((position+1)%4==0){
			// Positions 3, 7, 11 and so on hide the line.
			image_line.setVisibility(View.GONE);
		}else{
			image_line.setVisibility(View.VISIBLE);
		}
		// The colour comes only from the entity flag, so a recycled cell repaints to the current
		// state on every bind.
		if(result.m_szIsSelect){
			text_tip.setTextColor(m_Context.getResources().getColor(R.color.red));
		}else{
			text_tip.setTextColor(m_Context.getResources().getColor(R.color.tvc3));
		}
		return convertView;
	}
	
	/**
	 * Clears the previous item, then toggles the given one. Tapping A then B leaves only B set.
	 * Tapping A twice leaves A set, because the first step clears A and the toggle turns it back
	 * on. The change shows only if the passed entity is one held in the adapter's list.
	 */
	public void changeState(EntrepreneurTypeListEntity itemInfo){
		if (lastItemInfo != null) {
			lastItemInfo.m_szIsSelect = false;
		}
		itemInfo.m_szIsSelect = !itemInfo.m_szIsSelect;
		lastItemInfo = itemInfo;
		notifyDataSetChanged();
	}

}

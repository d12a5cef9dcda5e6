/*
 * Binds ImsEmailEntity messages to rows with an HTML-rendered title, a replied or not-replied
 * status, and the ask time formatted by CMTool. Rows are read straight from the caller's list,
 * held by reference in m_listItems.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.ImsEmailEntity;
import cn.melsatro.model.ImsShowDel;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

public class TechEmailAdapter extends BaseAdapter {

	private Context m_Context;
	private LayoutInflater m_listContainer;
	private int m_itemViewResource;
	private List<ImsEmailEntity> m_listItems;



	public TechEmailAdapter(Context mContext, List<ImsEmailEntity> data, int resource, boolean isDeleteEnable, ImsShowDel imstoptype) {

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
			// A recycled row is reused when given; otherwise the layout is inflated without
			// attaching it to parent.
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}

		TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
		TextView m_textStatus = ViewHolder.get(convertView, R.id.text_status);
		TextView m_textTime = ViewHolder.get(convertView, R.id.text_create_time);

		ImsEmailEntity result = m_listItems.get(position);

		// Html.fromHtml turns markup in the title into styled text, so tags are not displayed
		// literally.
		m_textName.setText(Html.fromHtml(result.title));
		// isReply picks the status: true shows 已回复, false shows 未回复.
		m_textStatus.setText(result.isReply ? "已回复" : "未回复");
		// Unlike the sign list, the parsed time goes to getAllTimeMinutes without first dividing
		// it by 1000.
		m_textTime.setText(CMTool.getAllTimeMinutes(CMTool.getFormatedTimes(result.askTime)));

		return convertView;
	}

}

/*
 * Shows Notice objects as rows with a title and a formatted creation time. The list is typed as
 * Object, so each element is cast to Notice when its row is bound, which requires every element to
 * be a Notice.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.Notice;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

public class TZGGAdapter extends BaseAdapter {

	private Context m_Context;
	private LayoutInflater m_listContainer;
	private int m_itemViewResource;
	private List<Object> m_listItems;

	private View m_content;

	public TZGGAdapter(Context mContext, List<Object> orgData, int resource) {

		m_Context = mContext;
		m_listContainer = LayoutInflater.from(mContext);
		m_itemViewResource = resource;
		m_listItems = orgData;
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
		// Any element that is not a Notice makes this cast throw a ClassCastException.
		Notice item = (Notice) m_listItems.get(position);

		TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
		TextView m_textReleastTime = ViewHolder.get(convertView, R.id.text_release_time);

		m_textName.setText(StringUtils.checkEmpty(item.getTitle()));

		// Formatting with "%s" turns the value into its string form, so a null result would be
		// shown as the text "null".
		String sz = String.format("%s", CMTool.getTimeFormated(item.getBase_CreateTime()));
		m_textReleastTime.setText(sz);

		return convertView;
	}
}

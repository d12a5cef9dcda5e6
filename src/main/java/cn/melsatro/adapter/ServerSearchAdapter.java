/*
 * Binds a list of ImsNewsWebDatas items to rows that show an HTML-rendered name, a formatted
 * update time and an image. The constructor registers the adapter on the default EventBus. While
 * registered, HidePopEntity events hide the m_content view. unregistEventBus undoes that
 * registration, so the owner calls it once the list is no longer needed.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.HidePopEntity;
import cn.melsatro.model.ImsNewsWebDatas;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServerSearchAdapter extends BaseAdapter {

	private Context m_Context;
	private LayoutInflater m_listContainer;
	private int m_itemViewResource;
	private List<ImsNewsWebDatas> m_listItems;
	private MyApplication m_application;

	/**
	 * Only onEventMainThread reads this view, and it acts on it only while it is non-null and
	 * attached to a parent.
	 */
	private View m_content;

	/**
	 * EventBus calls this for each posted HidePopEntity while the adapter is registered. An id of
	 * exactly "-1" picks the fast hide, and any other id, null included, picks the normal hide,
	 * because the comparison is made on the literal.
	 */
	@Subscribe
	public void onEventMainThread(HidePopEntity model) {
		if (m_content != null && m_content.getParent() != null) {
			if ("-1".equals(model.getId())) {
				CMTool.hideToolsFast(m_Context, m_content);

			} else {
				CMTool.hideTools(m_Context, m_content);
			}
		}
	}

	public void unregistEventBus() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The context must be a BaseActivity, because its application is cast to MyApplication. The
	 * isRegistered check keeps a second register call from being made on the same instance.
	 */
	public ServerSearchAdapter(BaseActivity context, List<ImsNewsWebDatas> data, int resource) {

		m_Context = context;
		m_listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_listItems = data;
		m_application = (MyApplication) context.getApplication();
		m_itemViewResource = resource;

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned; getView reads m_listItems by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused when one is passed in. Inflating with a null root means the row
		// is not attached to parent here.
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
		TextView m_textMeetingName = ViewHolder.get(convertView, R.id.text_meeting_title);
		TextView m_textAddressTime = ViewHolder.get(convertView, R.id.text_address_time);
		TextView m_textDownTime = ViewHolder.get(convertView, R.id.text_downtime);
		ImageView m_imageMeeting = ViewHolder.get(convertView, R.id.image_meeting);
		TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
		// Price and countdown are hidden on every bind, so a recycled row never shows them.
		m_textPrice.setVisibility(View.GONE);
		m_textDownTime.setVisibility(View.GONE);
		ImsNewsWebDatas item = m_listItems.get(position);

		m_textMeetingName.setText(Html.fromHtml(item.Name));
		// An empty UpdateTime skips this block, so the time view keeps whatever text it already
		// holds.
		if (!StringUtils.isEmpty(item.UpdateTime)) {
			// Takes the first number with its sign, e.g. "/Date(123+0800)/" gives 123 (the offset
			// only names the zone). With no digit at all the time is shown empty.
			String regEx = "-?[0-9]+";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(item.UpdateTime);
			long lTime = m.find() ? Long.parseLong(m.group()) : 0;

			String sz = String.format("%s", CMTool.getNewsFormatedTimeNo(lTime));
			m_textAddressTime.setText(sz);
		}
		// Rows without an ImagePath get the image_load placeholder, which also replaces any image
		// left from a recycled row.
		if (!TextUtils.isEmpty(item.ImagePath)) {
			ImageLoaderUtil.defaultImage(m_imageMeeting, item.ImagePath);
		} else {
			m_imageMeeting.setImageResource(R.mipmap.image_load);
		}

		return convertView;
	}

}

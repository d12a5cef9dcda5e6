/*
 * Binds expert search results (ImsNewsWebDatas) to rows showing a header image and an
 * HTML-rendered name. The adapter subscribes itself to the default EventBus in its constructor and
 * stays registered until the owner calls unregistEventbus. Every bind posts a HidePopEntity. That
 * event reaches onEventMainThread here and in any other subscribed adapter, and each one hides its
 * pop-up view if that view is attached to a parent.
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
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExpertSearchAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 视图容器
	 */
	private LayoutInflater listContainer;

	private MyApplication m_application;
	
	private View content;

	/**
	 * Public and shared with the caller. getCount and getView read it directly, so the caller must
	 * call notifyDataSetChanged after changing it.
	 */
	public List<ImsNewsWebDatas> m_data;

	public ExpertSearchAdapter(BaseActivity context, List<ImsNewsWebDatas> data) {
		mContext = context;
		listContainer = LayoutInflater.from(mContext);
		EventBus.getDefault().register(this);
		m_data = data;
		m_application = (MyApplication) context.getApplication();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		} 
	}
	
	/**
	 * No threadMode is given, so EventBus calls this on the posting thread. An id of "-1" picks
	 * the fast hide and any other id the normal one. Nothing happens unless content is attached.
	 */
	@Subscribe 
	public void onEventMainThread(HidePopEntity model) { 
		if(null != content && null != content.getParent()){
			if ("-1".equals(model.getId())) {
				CMTool.hideToolsFast(mContext, content);
			}else{
				CMTool.hideTools(mContext, content);
			}
		}
	}
	/**
	 * The owner must call this when the list is finished with, since the bus keeps a reference to
	 * every registered subscriber.
	 */
	public void unregistEventbus() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getCount() {
		return m_data.size();
	}

	@Override
	public Object getItem(int position) {
		return m_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Rows are recycled. A new row stores its holder as the tag and a reused row reads it
		// back, so findViewById runs once per row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.item_expertsearch, null);
			holder.m_textName = (TextView) convertView.findViewById(R.id.text_name);
			holder.m_headerview = (ImageView) convertView.findViewById(R.id.img_expert_header);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ImsNewsWebDatas expertInfo = m_data.get(position);

		EventBus.getDefault().post(new HidePopEntity());

		// A null or empty path falls back to setHeader with 0L instead of a remote load.
		if (TextUtils.isEmpty(expertInfo.ImagePath)) {
			ImageLoaderUtil.setHeader(holder.m_headerview, 0L);
		} else {
			
			ImageLoaderUtil.defaultImage(holder.m_headerview, expertInfo.ImagePath);
		}
		
		// The name is parsed as HTML so markup in search results renders as styling; a null name
		// shows as empty.
		holder.m_textName.setText(Html.fromHtml(expertInfo.Name == null ? ""
				: expertInfo.Name));

		return convertView;
	}

	class ViewHolder {
		TextView m_textName;
		ImageView m_headerview;
	}
}

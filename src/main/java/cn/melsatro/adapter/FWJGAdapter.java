/*
 * Binds service organisation entries to rows with a picture, name, region line and business scope.
 * List elements are stored as Object and cast at bind time, so each one must be a ServerOrgEntity.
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
import cn.melsatro.model.ServerOrgEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class FWJGAdapter extends BaseAdapter {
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

	private List<Object> m_listItems;

	private View m_content;

	public FWJGAdapter(Context mContext,List<Object> orgData,int resource) {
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
		final ImageView m_ivPic = ViewHolder.get(convertView, R.id.iv_pic);
		final TextView m_tv1 = ViewHolder.get(convertView, R.id.tv_1);
		final TextView m_tv2 = ViewHolder.get(convertView, R.id.tv_2);
		final TextView m_tv3 = ViewHolder.get(convertView,R.id.tv_3);
		final ServerOrgEntity result = (ServerOrgEntity)m_listItems.get(position);
		// image_load is passed as the fallback resource for the picture.
		ImageLoaderUtil.defaultImage(m_ivPic, result.image,R.mipmap.image_load);
		m_tv1.setText(StringUtils.checkEmpty(result.base_Name));
		// The region reads "地域：" followed by province and city joined by "·". Province "A" with
		// city "B" gives "地域：A·B". An empty city gives "地域：A·". With no province the line shows
		// "暂无" and the city is ignored.
		if(StringUtils.isEmpty(result.strProvince)){
			m_tv2.setText("地域：暂无");
		}else{
			m_tv2.setText("地域："+result.strProvince+"·" + (StringUtils.isEmpty(result.strCity)?"":result.strCity));
		}

		// Every text is set on each bind, so a recycled row does not keep old values.
		m_tv3.setText("服务分类："+StringUtils.checkEmpty(result.org_ScopeBussiness));
		return convertView;
	}
}

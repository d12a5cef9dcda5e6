/*
 * Binds service product entries to rows of a caller-supplied layout: HTML name, first-level kind,
 * certifying organisation, starting price and a remote image. Items are stored as Object and cast
 * to ServerListEntity at bind time, so the list's element type is only checked when a row is
 * drawn.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.ServerListEntity;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class FWCPAdapter extends BaseAdapter {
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

	/**
	 * Every element must be a ServerListEntity, or the cast in getView throws ClassCastException.
	 */
	private List<Object> m_listItems;

	private View m_content;

	public FWCPAdapter(Context mContext,List<Object> orgData,int resource) {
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
		// A row is reused when convertView is given. Child views are looked up by id through
		// ViewHolder.get on each bind.
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
		final ImageView m_imageLine = ViewHolder.get(convertView, R.id.imgage_line);
		final ImageView m_image = ViewHolder.get(convertView, R.id.image);
		ImageView m_imageNEW = ViewHolder.get(convertView, R.id.image_new);
		final TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
		final TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
		final TextView m_textCompany = ViewHolder.get(convertView,R.id.text_company);
		final TextView m_textPrice = ViewHolder.get(convertView,R.id.text_price);
		final ImageView m_imageMore = ViewHolder.get(convertView,R.id.image_more);
		final ServerListEntity result = (ServerListEntity)m_listItems.get(position);
		m_textName.setText(Html.fromHtml(result.base_Name));
		// Both branches set the text, so a recycled row never keeps the previous item's type or
		// company.
		if (result.kindFirst != null){
			m_textType.setText(result.kindFirst.base_Name);
		}else{
			m_textType.setText("");
		}
		
		if (result.sysAuthentication != null) {
			m_textCompany.setText(result.sysAuthentication.base_Name);
		}else{
			// A missing authentication shows "暂无" rather than an empty field.
			m_textCompany.setText("暂无");
		}
		// The price is written as String.valueOf gives it, between the yuan sign and "起", which
		// marks it as a starting price.
		m_textPrice.setText("￥ " + String.valueOf(result.price) +"起");
		ImageLoaderUtil.defaultImage(m_image, result.image);
		return convertView;
	}

}

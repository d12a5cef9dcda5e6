/*
 * Shows mixed home search results as rows with an HTML title, an update time and an optional icon.
 * getNumbers pulls the first signed integer out of the raw update time. That number is scaled from
 * milliseconds to seconds when it has more than 11 characters. Whether the icon shows depends on
 * the result's Type and Field pair.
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

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.ImsNewsWebDatas;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeSearchResultListAdapter extends BaseAdapter{
	private Context m_context;
	/**
	 * 视图容器
	 */
	private LayoutInflater m_listContainer;
	/**
	 * 自定义项视图源
	 */
	private int m_itemViewResource;

	private List<ImsNewsWebDatas> m_listItems;
	
	private MyApplication m_application;

	public HomeSearchResultListAdapter(Context mContext,List<ImsNewsWebDatas> data,int resource) {
		
		m_context= mContext;
		m_listContainer = LayoutInflater.from(mContext);
		m_itemViewResource = resource;
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		m_application = (MyApplication)((BaseActivity)m_context).
				getApplication();
		m_listItems = data;
	}
	
	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return m_listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
		final TextView m_textName = ViewHolder.get(convertView, R.id.text_title);
		final TextView m_textContent = ViewHolder.get(convertView, R.id.text_content);
		final ImageView m_imageIcon = ViewHolder.get(convertView, R.id.image_icon);
		final TextView m_textTime = ViewHolder.get(convertView, R.id.text_time);
		
		final ImsNewsWebDatas model = m_listItems.get(position);

		if (StringUtils.isEmpty(model.Name)) {
			m_textName.setText("");
		} else {
			
			m_textName.setText(Html.fromHtml(model.Name));
		}
		// A null or empty UpdateTime clears the time text, so a recycled row shows nothing.
		if(!"".equals(model.UpdateTime) && null != model.UpdateTime){
			// 超过 11 位视为毫秒时间戳
			if ((String.valueOf(getNumbers(model.UpdateTime))).length() > 11) {
				m_textTime.setText(CMTool.getDateTime(getNumbers(model.UpdateTime)/1000));
			}else {
				m_textTime.setText(CMTool.getDateTime(getNumbers(model.UpdateTime)));
			}
		}else{
			m_textTime.setText("");
		}

		// The icon shows with the image_load placeholder only for fuwu, jinrong, zhengce with
		// ZcRead, and zhuanjia with Expert. A null Type or Field hides it.
		if (null == model.Type || null == model.Field) {
			m_imageIcon.setVisibility(View.GONE);
		}else if(model.Type.equals("fuwu")||model.Type.equals("jinrong")||
				( model.Type.equals("zhengce") && model.Field.equals("ZcRead"))||
				(model.Type.equals("zhuanjia") && model.Field.equals("Expert"))){
			
			m_imageIcon.setVisibility(View.VISIBLE);
			m_imageIcon.setImageResource(R.mipmap.image_load);
		}else{
			m_imageIcon.setVisibility(View.GONE);}
		
		final String szPic = model.ImagePath;
		// A non-empty ImagePath is loaded into the icon with image_load as fallback. This step
		// does not change the visibility chosen above.
		if(!StringUtils.isEmpty(szPic)){
		    ImageLoaderUtil.defaultImage(m_imageIcon, szPic, R.mipmap.image_load);
		}
		return convertView;
	}

	/*
	 * 取字符串中的第一个数字（带符号）
	 */
	public long getNumbers(String content) {

		// Takes the first number with its sign, e.g. "/Date(123+0800)/" gives 123 (the offset
		// only names the zone). With no digit at all it gives 0, shown as an empty time.
		String regEx = "-?[0-9]+";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(content);

		// Only the first match counts; "0" is used when nothing matches.
		String szNum = m.find() ? m.group() : "0";
		// Prints the matched text to standard output on each call.
		System.out.println(szNum);
		// A match beyond the range of long, such as twenty digits, makes parseLong throw
		// NumberFormatException.
		return Long.parseLong(szNum);
	}

}

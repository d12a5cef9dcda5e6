package cn.melsatro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.ServerCaseListEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 服务机构案例列表（ServerOrgCaseFragment）：图片、名称、简述。
 */
public class ServerCompanyCaseAdapter extends BaseAdapter {

    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<ServerCaseListEntity> m_listItems;

    public ServerCompanyCaseAdapter(Activity context, List<ServerCaseListEntity> data, int resource) {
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
        ImageView image = ViewHolder.get(convertView, R.id.image);
        TextView textName = ViewHolder.get(convertView, R.id.text_name);
        TextView textContent = ViewHolder.get(convertView, R.id.text_content);
        ServerCaseListEntity item = m_listItems.get(position);
        textName.setText(StringUtils.checkEmpty(item.base_Name));
        textContent.setText(StringUtils.checkEmpty(item.content));
        ImageLoaderUtil.defaultImage(image, item.image);
        return convertView;
    }
}

package cn.melsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.ServerListEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 首页科技服务格子：服务图片、名称、价格。
 */
public class MainPageServerAdapter extends BaseAdapter {

    private LayoutInflater m_inflater;
    private List<ServerListEntity> m_list;
    private int m_resource;

    public MainPageServerAdapter(Context context, List<ServerListEntity> list, int resource) {
        m_inflater = LayoutInflater.from(context);
        m_list = list;
        m_resource = resource;
    }

    @Override
    public int getCount() {
        return m_list.size();
    }

    @Override
    public Object getItem(int position) {
        return m_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_inflater.inflate(m_resource, null);
        }
        ServerListEntity item = m_list.get(position);
        ImageLoaderUtil.defaultImage((ImageView) ViewHolder.get(convertView, R.id.image_server), item.image);
        ((TextView) ViewHolder.get(convertView, R.id.text_name)).setText(StringUtils.checkEmpty(item.base_Name));
        ((TextView) ViewHolder.get(convertView, R.id.text_price)).setText(StringUtils.checkEmpty(item.price));
        return convertView;
    }
}

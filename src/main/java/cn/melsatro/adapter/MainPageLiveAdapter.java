package cn.melsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.LiveListEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 首页直播列表：封面、标题、状态（未开始 / 直播中 / 已结束）。
 */
public class MainPageLiveAdapter extends BaseAdapter {

    private LayoutInflater m_inflater;
    private List<LiveListEntity> m_list;
    private int m_resource;

    public MainPageLiveAdapter(Context context, List<LiveListEntity> list, int resource) {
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
        LiveListEntity item = m_list.get(position);
        ImageLoaderUtil.defaultImage((ImageView) ViewHolder.get(convertView, R.id.image_live), item.m_szPic);
        ((TextView) ViewHolder.get(convertView, R.id.text_live_title)).setText(StringUtils.checkEmpty(item.m_szTitle));
        ((TextView) ViewHolder.get(convertView, R.id.text_live_status)).setText(LiveListEntity.statusText(item.m_intStatus));
        return convertView;
    }
}

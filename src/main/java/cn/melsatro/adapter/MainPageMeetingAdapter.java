package cn.melsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.ImsMeeting;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

/**
 * 首页会议列表：会议名称、时间、地点。
 */
public class MainPageMeetingAdapter extends BaseAdapter {

    private LayoutInflater m_inflater;
    private List<ImsMeeting> m_list;
    private int m_resource;

    public MainPageMeetingAdapter(Context context, List<ImsMeeting> list, int resource) {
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
        ImsMeeting item = m_list.get(position);
        ((TextView) ViewHolder.get(convertView, R.id.text_meeting_title)).setText(StringUtils.checkEmpty(item.m_szName));
        ((TextView) ViewHolder.get(convertView, R.id.text_meeting_time)).setText(StringUtils.checkEmpty(item.m_szTime));
        ((TextView) ViewHolder.get(convertView, R.id.text_meeting_address)).setText(StringUtils.checkEmpty(item.m_szAddress));
        return convertView;
    }
}

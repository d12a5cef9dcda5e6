package cn.melsatro.adapter;

import android.content.Context;
import android.text.Html;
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
 * Meeting rows: name (HTML, so search hits show red), time and place, price.
 */
public class MyMeetingListAdapter extends BaseAdapter {

    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<ImsMeeting> m_listItems;

    public MyMeetingListAdapter(Context context, List<ImsMeeting> data, int resource) {
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_itemViewResource = resource;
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
        ImsMeeting meeting = m_listItems.get(position);
        TextView textName = ViewHolder.get(convertView, R.id.text_meeting_title);
        TextView textAddressTime = ViewHolder.get(convertView, R.id.text_address_time);
        TextView textPrice = ViewHolder.get(convertView, R.id.text_price);
        textName.setText(Html.fromHtml(StringUtils.checkEmpty(meeting.m_szName)));
        textAddressTime.setText(StringUtils.checkEmpty(meeting.m_szTime) + "  " + StringUtils.checkEmpty(meeting.m_szAddress));
        textPrice.setText(StringUtils.checkEmpty(meeting.m_szPrice));
        return convertView;
    }
}

/*
 * Binds each meeting's name, time with place, and price into its row; RowListAdapter creates or
 * reuses the rows and calls bind.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.ImsMeeting;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

/**
 * Meeting rows: name (HTML, so search hits show red), time and place, price.
 */
public class MyMeetingListAdapter extends RowListAdapter<ImsMeeting> {

    public MyMeetingListAdapter(Context context, List<ImsMeeting> data, int resource) {
        super(context, data, resource);
    }

    @Override
    protected void bind(View row, ImsMeeting meeting) {
        TextView textName = ViewHolder.get(row, R.id.text_meeting_title);
        TextView textAddressTime = ViewHolder.get(row, R.id.text_address_time);
        TextView textPrice = ViewHolder.get(row, R.id.text_price);
        // The name is parsed as HTML, so markup in it is rendered rather than shown as text.
        textName.setText(Html.fromHtml(StringUtils.checkEmpty(meeting.m_szName)));
        // Time, two spaces, then address, e.g. "9:00" and "Hall A" give "9:00  Hall A".
        textAddressTime.setText(StringUtils.checkEmpty(meeting.m_szTime) + "  " + StringUtils.checkEmpty(meeting.m_szAddress));
        textPrice.setText(StringUtils.checkEmpty(meeting.m_szPrice));
    }
}

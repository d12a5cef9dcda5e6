/*
 * Binds each meeting's name, time and address into its row, each through StringUtils.checkEmpty;
 * RowListAdapter creates or reuses the rows and calls bind.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.model.ImsMeeting;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

/**
 * 首页会议列表：会议名称、时间、地点。
 */
public class MainPageMeetingAdapter extends RowListAdapter<ImsMeeting> {

    public MainPageMeetingAdapter(Context context, List<ImsMeeting> list, int resource) {
        super(context, list, resource);
    }

    @Override
    protected void bind(View row, ImsMeeting item) {
        ((TextView) ViewHolder.get(row, R.id.text_meeting_title)).setText(StringUtils.checkEmpty(item.m_szName));
        ((TextView) ViewHolder.get(row, R.id.text_meeting_time)).setText(StringUtils.checkEmpty(item.m_szTime));
        ((TextView) ViewHolder.get(row, R.id.text_meeting_address)).setText(StringUtils.checkEmpty(item.m_szAddress));
    }
}

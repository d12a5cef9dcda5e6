package cn.melsatro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.ImsNews;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

/**
 * News rows (ImsNews): the title and the release date on the row layout the caller names
 * (text_name, text_release_time). The flag of the callers (all pass false) is kept for their
 * signature; the rows register nothing, so unregistEventBus has nothing to release.
 */
public class MyNewsFragmentAdapter extends BaseAdapter {

    private final LayoutInflater m_inflater;
    private final List<ImsNews> m_list;
    private final int m_nResource;

    public MyNewsFragmentAdapter(BaseActivity context, List<ImsNews> list, int resource, boolean bFlag) {
        m_inflater = LayoutInflater.from(context);
        m_list = list;
        m_nResource = resource;
    }

    public void unregistEventBus() {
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
            convertView = m_inflater.inflate(m_nResource, null);
        }
        ImsNews news = m_list.get(position);
        ((TextView) ViewHolder.get(convertView, R.id.text_name)).setText(StringUtils.checkEmpty(news.m_szTitle));
        ((TextView) ViewHolder.get(convertView, R.id.text_release_time)).setText(CMTool.getDateTime(news.m_ulDate));
        return convertView;
    }
}

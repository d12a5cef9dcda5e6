package cn.melsatro.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.ImsNewsWebDatas;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

/**
 * Site search rows (ImsNewsWebDatas): the name as HTML (the keyword marked red by the screen) and
 * the date of UpdateTime ("/Date(ms)/") on the row layout the caller names (text_name,
 * text_release_time). The callers' flag (false) is kept for their signature; nothing is registered.
 */
public class NewsSearchWebAdapter extends BaseAdapter {

    private final LayoutInflater m_inflater;
    private final List<ImsNewsWebDatas> m_list;
    private final int m_nResource;

    public NewsSearchWebAdapter(BaseActivity context, List<ImsNewsWebDatas> list, int resource, boolean bFlag) {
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
        ImsNewsWebDatas item = m_list.get(position);
        ((TextView) ViewHolder.get(convertView, R.id.text_name)).setText(Html.fromHtml(StringUtils.checkEmpty(item.Name)));
        String szDigits = StringUtils.checkEmpty(item.UpdateTime).replaceAll("[^0-9]", "");
        ((TextView) ViewHolder.get(convertView, R.id.text_release_time))
                .setText(szDigits.isEmpty() ? "" : CMTool.getNewsFormatedTimeNo(Long.parseLong(szDigits)));
        return convertView;
    }
}

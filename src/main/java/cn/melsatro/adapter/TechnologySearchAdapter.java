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
 * 技术需求 / 技术供应 search results (SearchRequrieActivity, SearchSupplyActivity) on list_top_news_item: the
 * name as HTML (the key marked red) and the date of UpdateTime ("/Date(millis)/"). The two flags of its callers
 * (false,false for demands, false,true for supplies) change nothing on this row.
 */
public class TechnologySearchAdapter extends BaseAdapter {

    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<ImsNewsWebDatas> m_listItems;

    public TechnologySearchAdapter(BaseActivity context, List<ImsNewsWebDatas> data, int resource, boolean flag1, boolean flag2) {
        m_listContainer = LayoutInflater.from(context);
        m_itemViewResource = resource;
        m_listItems = data;
    }

    /** Its callers release the adapter with this; it holds no EventBus subscription. */
    public void unregistEventBus() {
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
        ImsNewsWebDatas item = m_listItems.get(position);
        ((TextView) ViewHolder.get(convertView, R.id.text_name)).setText(Html.fromHtml(StringUtils.checkEmpty(item.Name)));
        String time = item.UpdateTime == null ? "" : item.UpdateTime.replaceFirst("\\D*(\\d*).*", "$1");
        ((TextView) ViewHolder.get(convertView, R.id.text_release_time))
                .setText(time.isEmpty() ? "" : CMTool.getNewsFormatedTimeNo(Long.parseLong(time)));
        return convertView;
    }
}

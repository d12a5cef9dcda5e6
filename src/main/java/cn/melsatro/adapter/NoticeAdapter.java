/*
 * Feeds ImsNews items to a list-style view, one row per item. Each row shows the item's title.
 * When the item carries a news id, tapping the row opens NewsViewActivity with that id under the
 * "newsid" extra. Rows are reused through convertView, so the click listener is set again on every
 * bind.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.activity.homePage.policy.NewsViewActivity;
import cn.melsatro.model.ImsNews;
import cn.melsatro.utils.StringUtils;

import java.util.List;

/**
 * 首页滚动公告（NoticeView）的行：新闻标题，点击打开新闻详情（NewsViewActivity，"newsid"）；
 * 没有 id 的行（如“暂无数据”）不响应点击。
 */
public class NoticeAdapter extends BaseAdapter {

    private Context m_context;
    private List<ImsNews> m_list;

    /**
     * The list is held by reference, not copied, so changes to it appear once the adapter is told
     * the data changed.
     */
    public NoticeAdapter(Context context, List<ImsNews> list) {
        m_context = context;
        m_list = list;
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
        // The row is inflated against parent without attaching, so its layout params come from the
        // parent. A recycled row skips this step.
        if (convertView == null) {
            convertView = LayoutInflater.from(m_context).inflate(R.layout.list_item_notice, parent, false);
        }
        final ImsNews news = m_list.get(position);
        ((TextView) convertView.findViewById(R.id.text_notice)).setText(StringUtils.checkEmpty(news.m_szTitle));
        // The listener is set on every bind, even to null, because a recycled row may still hold
        // the listener of an earlier item that had an id. Passing null removes it, so an id-less
        // row such as a placeholder does nothing when tapped.
        convertView.setOnClickListener(StringUtils.isEmpty(news.m_szNewsID) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_context.startActivity(new Intent(m_context, NewsViewActivity.class).putExtra("newsid", news.m_szNewsID));
            }
        });
        return convertView;
    }
}

package cn.melsatro.activity.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen of the contacts (SearchGroupActivity, SearchFriendActivity, ChatHistoryActivity):
 * activity_seal_search_more_info, whose list shows m_list on item_search_friend_listview rows
 * (imageView1, title, theme) and whose "no results" text shows while the list is empty.
 * The extra "key" is the search key (trimmed; "" when there is none).
 */
public abstract class KeySearchListActivity<T> extends BaseActivity {
    protected MyApplication m_application;
    protected String m_szKey;
    protected final List<T> m_list = new ArrayList<>();
    private BaseAdapter m_adapter;

    /** The title bar's text; asked after initVariables(). */
    protected abstract String title();

    /** The row id of an item (the adapter's getItemId). */
    protected abstract long rowId(T item);

    /** Fills a row of item_search_friend_listview with the item. */
    protected abstract void bindRow(View row, T item);

    @Override
    public int getMainLayout() {
        return R.layout.activity_seal_search_more_info;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_szKey = StringUtils.checkEmpty(getIntent().getStringExtra("key")).trim();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(title());
        ListView listView = getViewById(R.id.ac_lv_more_info_list_detail_info);
        m_adapter = new BaseAdapter() {
            public int getCount() {
                return m_list.size();
            }

            public Object getItem(int position) {
                return m_list.get(position);
            }

            public long getItemId(int position) {
                return rowId(m_list.get(position));
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(KeySearchListActivity.this).inflate(R.layout.item_search_friend_listview, parent, false);
                }
                bindRow(convertView, m_list.get(position));
                return convertView;
            }
        };
        listView.setAdapter(m_adapter);
    }

    /** Shows m_list as it now is: the rows, the "no results" text if it is empty, and the content. */
    protected void showList() {
        m_adapter.notifyDataSetChanged();
        getViewById(R.id.ac_tv_search_no_results).setVisibility(m_list.isEmpty() ? View.VISIBLE : View.GONE);
        updateSuccessView();
    }

    /** The text with each occurrence of the key marked red (HTML); the text as it is when there is no key. */
    protected String markKey(String text) {
        return m_szKey.length() == 0 ? text : text.replace(m_szKey, CMTool.SetRedText(m_szKey));
    }
}

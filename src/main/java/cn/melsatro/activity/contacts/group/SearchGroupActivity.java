package cn.melsatro.activity.contacts.group;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.ImsGroupInfo;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群组：群名含关键字（extra "key"）的群；点一行打开群聊。
 */
public class SearchGroupActivity extends BaseActivity {
    private MyApplication m_application;
    private String m_szKey;
    private final List<ImsGroupInfo> m_list = new ArrayList<>();
    private BaseAdapter m_adapter;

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
        setTitle("群组");
        ListView listView = getViewById(R.id.ac_lv_more_info_list_detail_info);
        m_adapter = new BaseAdapter() {
            public int getCount() {
                return m_list.size();
            }

            public Object getItem(int position) {
                return m_list.get(position);
            }

            public long getItemId(int position) {
                return m_list.get(position).m_ulGroupID;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(SearchGroupActivity.this).inflate(R.layout.item_search_friend_listview, parent, false);
                }
                ImsGroupInfo groupInfo = m_list.get(position);
                ImageLoaderUtil.setGroupHeader((ImageView) ViewHolder.get(convertView, R.id.imageView1), groupInfo.m_ulGroupHeader);
                String name = StringUtils.checkEmpty(groupInfo.m_szGroupName);
                ((TextView) ViewHolder.get(convertView, R.id.title)).setText(Html.fromHtml(
                        m_szKey.length() == 0 ? name : name.replace(m_szKey, CMTool.SetRedText(m_szKey))));
                ViewHolder.get(convertView, R.id.theme).setVisibility(View.GONE);
                return convertView;
            }
        };
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImsGroupInfo groupInfo = m_list.get(position);
                RongIM.getInstance().startGroupChat(SearchGroupActivity.this, "" + groupInfo.m_ulGroupID, groupInfo.m_szGroupName);
            }
        });
    }

    @Override
    protected void loadData() {
        for (ImsGroupInfo groupInfo : m_application.m_GroupMgrImpl.GetGroupItem()) {
            if (StringUtils.checkEmpty(groupInfo.m_szGroupName).contains(m_szKey)) {
                m_list.add(groupInfo);
            }
        }
        m_adapter.notifyDataSetChanged();
        getViewById(R.id.ac_tv_search_no_results).setVisibility(m_list.isEmpty() ? View.VISIBLE : View.GONE);
        updateSuccessView();
    }
}

package cn.melsatro.activity.contacts.user;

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
import cn.melsatro.model.ImsUserInfo;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联系人：昵称或用户名含关键字（extra "key"）的好友；点一行打开与他的聊天。
 */
public class SearchFriendActivity extends BaseActivity {
    private MyApplication m_application;
    private String m_szKey;
    private final List<ImsUserInfo> m_list = new ArrayList<>();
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
        setTitle("联系人");
        ListView listView = getViewById(R.id.ac_lv_more_info_list_detail_info);
        m_adapter = new BaseAdapter() {
            public int getCount() {
                return m_list.size();
            }

            public Object getItem(int position) {
                return m_list.get(position);
            }

            public long getItemId(int position) {
                return m_list.get(position).m_ulUserID;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(SearchFriendActivity.this).inflate(R.layout.item_search_friend_listview, parent, false);
                }
                ImsUserInfo userInfo = m_list.get(position);
                ImageLoaderUtil.setHeader((ImageView) ViewHolder.get(convertView, R.id.imageView1), userInfo);
                ((TextView) ViewHolder.get(convertView, R.id.title)).setText(Html.fromHtml(
                        red(userInfo.m_szNickName) + "(" + red(userInfo.m_szUserName) + ")"));
                ((TextView) ViewHolder.get(convertView, R.id.theme)).setText(StringUtils.checkEmpty(userInfo.m_szCompany));
                return convertView;
            }
        };
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImsUserInfo userInfo = m_list.get(position);
                RongIM.getInstance().startPrivateChat(SearchFriendActivity.this, "" + userInfo.m_ulUserID, userInfo.m_szNickName);
            }
        });
    }

    @Override
    protected void loadData() {
        for (ImsUserInfo userInfo : m_application.m_IMCImpl.getImsUserInfoList()) {
            if (StringUtils.checkEmpty(userInfo.m_szNickName).contains(m_szKey)
                    || StringUtils.checkEmpty(userInfo.m_szUserName).contains(m_szKey)) {
                m_list.add(userInfo);
            }
        }
        m_adapter.notifyDataSetChanged();
        getViewById(R.id.ac_tv_search_no_results).setVisibility(m_list.isEmpty() ? View.VISIBLE : View.GONE);
        updateSuccessView();
    }

    private String red(String text) {
        text = StringUtils.checkEmpty(text);
        return m_szKey.length() == 0 ? text : text.replace(m_szKey, CMTool.SetRedText(m_szKey));
    }
}

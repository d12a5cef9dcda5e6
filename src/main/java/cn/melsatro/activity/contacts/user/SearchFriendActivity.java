/*
 * Lists the friends whose nickname or user name contains the search key, taken from the friend
 * list filled at login, and opens a private chat when a row is tapped. loadData filters the
 * friends in memory and calls showList once. bindRow shows the avatar, the nickname and user name
 * with the key marked red, and the company below them.
 */
package cn.melsatro.activity.contacts.user;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.activity.contacts.KeySearchListActivity;
import cn.melsatro.model.ImsUserInfo;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import io.rong.imkit.RongIM;

/**
 * 搜索联系人：昵称或用户名含关键字（extra "key"）的好友；点一行打开与他的聊天。
 */
public class SearchFriendActivity extends KeySearchListActivity<ImsUserInfo> {

    @Override
    protected String title() {
        return "联系人";
    }

    @Override
    protected long rowId(ImsUserInfo userInfo) {
        return userInfo.m_ulUserID;
    }

    @Override
    protected void bindRow(View row, ImsUserInfo userInfo) {
        ImageLoaderUtil.setHeader((ImageView) ViewHolder.get(row, R.id.imageView1), userInfo);
        ((TextView) ViewHolder.get(row, R.id.title)).setText(Html.fromHtml(
                red(userInfo.m_szNickName) + "(" + red(userInfo.m_szUserName) + ")"));
        ((TextView) ViewHolder.get(row, R.id.theme)).setText(StringUtils.checkEmpty(userInfo.m_szCompany));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((ListView) getViewById(R.id.ac_lv_more_info_list_detail_info)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
            // An empty key matches every friend, since contains("") is true; null names count as
            // empty.
            if (StringUtils.checkEmpty(userInfo.m_szNickName).contains(m_szKey)
                    || StringUtils.checkEmpty(userInfo.m_szUserName).contains(m_szKey)) {
                m_list.add(userInfo);
            }
        }
        showList();
    }

    private String red(String text) {
        // checkEmpty runs first, so a null name shows as empty text instead of reaching replace.
        return markKey(StringUtils.checkEmpty(text));
    }
}

/*
 * Lists the user's groups whose name contains the search key, taken from the group store filled at
 * login, and opens a group chat when a row is tapped. loadData filters the groups synchronously
 * and calls showList once. bindRow shows the group's header image and its name with the key marked
 * red, and hides the second line.
 */
package cn.melsatro.activity.contacts.group;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.activity.contacts.KeySearchListActivity;
import cn.melsatro.model.ImsGroupInfo;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import io.rong.imkit.RongIM;

/**
 * 搜索群组：群名含关键字（extra "key"）的群；点一行打开群聊。
 */
public class SearchGroupActivity extends KeySearchListActivity<ImsGroupInfo> {

    @Override
    protected String title() {
        return "群组";
    }

    @Override
    protected long rowId(ImsGroupInfo groupInfo) {
        return groupInfo.m_ulGroupID;
    }

    @Override
    protected void bindRow(View row, ImsGroupInfo groupInfo) {
        ImageLoaderUtil.setGroupHeader((ImageView) ViewHolder.get(row, R.id.imageView1), groupInfo.m_ulGroupHeader);
        ((TextView) ViewHolder.get(row, R.id.title)).setText(Html.fromHtml(markKey(StringUtils.checkEmpty(groupInfo.m_szGroupName))));
        ViewHolder.get(row, R.id.theme).setVisibility(View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((ListView) getViewById(R.id.ac_lv_more_info_list_detail_info)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImsGroupInfo groupInfo = m_list.get(position);
                // position indexes m_list directly because the adapter shows m_list in the same
                // order; the group id is passed as a string.
                RongIM.getInstance().startGroupChat(SearchGroupActivity.this, "" + groupInfo.m_ulGroupID, groupInfo.m_szGroupName);
            }
        });
    }

    @Override
    protected void loadData() {
        for (ImsGroupInfo groupInfo : m_application.m_GroupMgrImpl.GetGroupItem()) {
            // With an empty key, contains("") is true, so every group is listed; a null name
            // counts as empty.
            if (StringUtils.checkEmpty(groupInfo.m_szGroupName).contains(m_szKey)) {
                m_list.add(groupInfo);
            }
        }
        showList();
    }
}

/*
 * Shows one conversation's messages from the local IM store, oldest first: either the recent ones
 * or only those matching the key. initVariables works out the target id and conversation type from
 * the intent's data URI or its extras. title() then names the conversation from the friend or
 * group stores, and loadData asks RongIMClient for the messages asynchronously. The callback
 * replaces m_list, reverses it, sets the empty-list text to suit the mode and calls showList; an
 * error shows the error view.
 */
package cn.melsatro.activity.contacts.user;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.activity.contacts.KeySearchListActivity;
import cn.melsatro.adapter.SearchListViewAdapter;
import cn.melsatro.model.ImsGroupInfo;
import cn.melsatro.model.ImsUserInfo;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Collections;
import java.util.List;

/**
 * 一个会话的聊天记录，按时间先后。打开方式：
 * - extras "TargetId"、"type"（Conversation.ConversationType）、"key"：只列含关键字的消息（关键字标红）；
 * - 会话地址 rong://<包名>/conversation/<private|group>?targetId=..&title=..（RongIM.startPrivateChat /
 *   startGroupChat、CMTool.jumpContact）：列出全部消息。
 */
public class ChatHistoryActivity extends KeySearchListActivity<Message> {
    /**
     * Cap on the number of messages fetched when there is no key.
     */
    private static final int HISTORY_COUNT = 100;

    private String m_szTargetId;
    private Conversation.ConversationType m_type;
    private String m_szTitle;

    @Override
    protected void initVariables() {
        super.initVariables();
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            m_szTargetId = uri.getQueryParameter("targetId");
            // Any last path segment other than "group" is taken as a private conversation.
            m_type = "group".equals(uri.getLastPathSegment()) ? Conversation.ConversationType.GROUP
                    : Conversation.ConversationType.PRIVATE;
            m_szTitle = uri.getQueryParameter("title");
        } else {
            m_szTargetId = intent.getStringExtra("TargetId");
            m_type = (Conversation.ConversationType) intent.getSerializableExtra("type");
        }
        // Only the extras path can leave this null, and PRIVATE is then assumed.
        if (m_type == null) {
            m_type = Conversation.ConversationType.PRIVATE;
        }
        // A null target becomes "", so later parsing and IM calls get a string.
        m_szTargetId = StringUtils.checkEmpty(m_szTargetId);
    }

    @Override
    protected long rowId(Message message) {
        return message.getMessageId();
    }

    @Override
    protected void bindRow(View row, Message message) {
        ImsUserInfo sender = userInfo(message.getSenderUserId());
        ImageLoaderUtil.setHeader((ImageView) ViewHolder.get(row, R.id.imageView1), sender);
        // The local user shows as 我; other senders show a friend's nickname, or the raw sender id
        // when they are not a friend.
        String name = String.valueOf(m_application.GetLocalUserID()).equals(message.getSenderUserId()) ? "我"
                : sender != null ? sender.m_szNickName : message.getSenderUserId();
        ((TextView) ViewHolder.get(row, R.id.title)).setText(name + "  " + CMTool.getAllTimeMinutes(message.getSentTime()));
        ((TextView) ViewHolder.get(row, R.id.theme)).setText(Html.fromHtml(markKey(SearchListViewAdapter.text(message.getContent()))));
    }

    @Override
    protected void loadData() {
        RongIMClient.ResultCallback<List<Message>> callback = new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                m_list.clear();
                m_list.addAll(messages);
                // Reversed so the list reads oldest first; this relies on the store returning the
                // newest message first.
                Collections.reverse(m_list);
                ((TextView) getViewById(R.id.ac_tv_search_no_results)).setText(m_szKey.length() == 0 ? "暂无消息" : "没有相关记录");
                showList();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                updateErrorView();
            }
        };
        if (m_szKey.length() > 0) {
            RongIMClient.getInstance().searchMessages(m_type, m_szTargetId, m_szKey, 0, 0, callback);
        } else {
            // An oldest-message id of -1 starts from the newest message and fetches up to
            // HISTORY_COUNT messages.
            RongIMClient.getInstance().getHistoryMessages(m_type, m_szTargetId, -1, HISTORY_COUNT, callback);
        }
    }

    /** 标题是会话名：群名或好友昵称，不认识时用地址里的 title，再没有就用 id */
    @Override
    protected String title() {
        // A non-numeric target id parses to 0; when the lookup finds no group or friend, the title
        // falls back to the URI title, then to the raw id.
        long id = parseId(m_szTargetId);
        if (m_type == Conversation.ConversationType.GROUP) {
            ImsGroupInfo groupInfo = m_application.GetGroupInfo(id);
            if (groupInfo != null) {
                return groupInfo.m_szGroupName;
            }
        } else {
            ImsUserInfo userInfo = m_application.GetUserInfo(id);
            if (userInfo != null) {
                return userInfo.m_szNickName;
            }
        }
        return StringUtils.isEmpty(m_szTitle) ? m_szTargetId : m_szTitle;
    }

    private ImsUserInfo userInfo(String userId) {
        return m_application.GetUserInfo(parseId(userId));
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(StringUtils.checkEmpty(id).trim());
        } catch (NumberFormatException e) {
            // A blank or non-numeric id becomes 0 instead of throwing; for example, "abc" gives 0.
            return 0;
        }
    }
}

/*
 * Lists contact search results of mixed kinds for a PinnedSectionListView: section headers that
 * stay pinned while scrolling, user, group and chat-history rows, "more" rows and blank gaps.
 * getItemViewType picks the kind of each SearchContactModel from m_type and m_flag. getView then
 * inflates the matching layout, and for result rows bindRow fills the avatar, the title and a
 * second line. The shared static key SearchContactWordActivity.m_Key is read on every bind. Each
 * occurrence of it in the shown text is wrapped by CMTool.SetRedText before the text goes through
 * Html.fromHtml.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.contacts.search.SearchContactWordActivity;
import cn.melsatro.model.ImsGroupInfo;
import cn.melsatro.model.ImsUserInfo;
import cn.melsatro.model.SearchContactModel;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.view.PinnedSectionListView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;

/**
 * 联系人搜索结果（SearchContactWordActivity）：分组标题（悬停）、联系人、群组、同事、聊天记录、
 * "查看更多"行和分组间的空行。搜索词（SearchContactWordActivity.m_Key）标红。
 */
public class SearchListViewAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * The four view-type values must stay within 0 to getViewTypeCount()-1, since ListView uses
     * them to index its recycled views.
     */
    private static final int TYPE_ROW = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_MORE = 2;
    private static final int TYPE_GAP = 3;

    private final Context m_context;
    private final ArrayList<SearchContactModel> m_list;

    public SearchListViewAdapter(Context context, ArrayList<SearchContactModel> list) {
        m_context = context;
        m_list = list;
    }

    @Override
    public int getCount() {
        return m_list.size();
    }

    @Override
    public SearchContactModel getItem(int position) {
        return m_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of TYPE_ constants, so that a convertView is always a row of the
        // same type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        SearchContactModel model = m_list.get(position);
        // m_type 1 marks a header whatever m_flag holds. For other items, m_flag 0 means a "more"
        // row, a negative flag a gap, and any positive flag a result row (1 and 3 users, 2 groups,
        // 4 chat history).
        if (model.m_type == 1) {
            return TYPE_SECTION;
        }
        return model.m_flag == 0 ? TYPE_MORE : model.m_flag < 0 ? TYPE_GAP : TYPE_ROW;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only section headers stay pinned at the top while the list scrolls.
        return viewType == TYPE_SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchContactModel model = m_list.get(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            // The layout is chosen by view type only when no recycled view is given. Because
            // ListView recycles per type, a reused convertView already has the right layout.
            int layout = type == TYPE_SECTION ? R.layout.item_search_section
                    : type == TYPE_MORE ? R.layout.item_search_more
                    : type == TYPE_GAP ? R.layout.item_search_gap : R.layout.item_search_friend_listview;
            convertView = LayoutInflater.from(m_context).inflate(layout, parent, false);
        }
        // Header and "more" layouts are cast straight to TextView, so the root of those layouts
        // must be a TextView. Gap rows need no binding.
        if (type == TYPE_SECTION || type == TYPE_MORE) {
            ((TextView) convertView).setText(model.m_text);
        } else if (type == TYPE_ROW) {
            bindRow(convertView, model);
        }
        return convertView;
    }

    private void bindRow(View convertView, SearchContactModel model) {
        TextView title = ViewHolder.get(convertView, R.id.title);
        TextView theme = ViewHolder.get(convertView, R.id.theme);
        ImageView image = ViewHolder.get(convertView, R.id.imageView1);
        MyApplication application = MyApplication.getInstance();
        // Stays empty for user and group rows, so their second line is hidden.
        String szTheme = "";
        if (model.m_flag == 1 || model.m_flag == 3) {
            ImsUserInfo userInfo = model.m_imsUserInfo;
            ImageLoaderUtil.setHeader(image, userInfo);
            // Both names get the key highlighted. The match is case-sensitive: with key "li",
            // "Lily(lily01)" gets red only inside "lily01", because "Lily" has no lowercase "li".
            title.setText(Html.fromHtml(red(userInfo.m_szNickName) + "(" + red(userInfo.m_szUserName) + ")"));
        } else if (model.m_flag == 2) {
            ImageLoaderUtil.setGroupHeader(image, model.m_imsGroupInfo.m_ulGroupHeader);
            title.setText(Html.fromHtml(red(model.m_imsGroupInfo.m_szGroupName)));
        } else if (model.m_flag == 4) {
            SearchConversationResult result = model.m_result;
            Conversation conversation = result.getConversation();
            // The target id must be numeric, since it is parsed to look up cached user or group
            // info. A non-numeric id throws NumberFormatException.
            long id = Long.parseLong(conversation.getTargetId());
            // The raw target id is the fallback name when no cached group or user info is found.
            String name = conversation.getTargetId();
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                ImsGroupInfo groupInfo = application.GetGroupInfo(id);
                // For an unknown group, header 0 is passed and the title keeps the target id.
                ImageLoaderUtil.setGroupHeader(image, groupInfo == null ? 0 : groupInfo.m_ulGroupHeader);
                name = groupInfo == null ? name : groupInfo.m_szGroupName;
            } else {
                ImsUserInfo userInfo = application.GetUserInfo(id);
                ImageLoaderUtil.setHeader(image, userInfo);
                name = userInfo == null ? name : userInfo.m_szNickName;
            }
            // The conversation name is set as plain text, without key highlighting.
            title.setText(name);
            // 只匹配一条时显示这条消息，否则显示条数
            szTheme = result.getMatchCount() == 1 ? red(text(conversation.getLatestMessage()))
                    : result.getMatchCount() + "条相关记录";
        }
        // Only the text of a single matching message is highlighted. The count text, for example
        // "3条相关记录" for three matches, carries no highlighting.
        theme.setText(Html.fromHtml(szTheme));
        // An empty second line is removed from the layout rather than left blank.
        theme.setVisibility(szTheme.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** 消息的文字：文本、"[文件]"+文件名、"[图片]" */
    public static String text(MessageContent content) {
        // Any other message type yields an empty string, and so does null content, because
        // instanceof is false for null.
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof FileMessage) {
            return "[文件]" + ((FileMessage) content).getName();
        }
        if (content instanceof ImageMessage) {
            return "[图片]";
        }
        return "";
    }

    /** 文字中的搜索词标红 */
    private static String red(String text) {
        // The key is trimmed, so an all-space key counts as empty and the text is returned
        // unchanged.
        String key = SearchContactWordActivity.m_Key.trim();
        text = StringUtils.checkEmpty(text);
        // String.replace is literal and replaces every occurrence. For example, key "ab" in
        // "abcab" marks both "ab" runs.
        return key.length() == 0 ? text : text.replace(key, CMTool.SetRedText(key));
    }
}

/*
 * Lists conversations whose messages matched a search term. The term and results arrive through
 * the launching intent as the "filterString" extra and the "conversationRecords" parcelable list.
 * initData hands the results to the adapter, which converts each SDK SearchConversationResult once
 * into the app's own model. getView fills each row from cached user or group info and the match
 * count. Tapping a row opens ChatHistoryActivity with the conversation's target ID, a group or
 * private type, and the filter string. loadData only calls updateSuccessView and sends no request.
 */
package cn.melsatro.activity.contacts.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import cn.melsatro.activity.contacts.user.ChatHistoryActivity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.ImsGroupInfo;
import cn.melsatro.model.ImsUserInfo;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索更多聊天记录
 */
public class SearchMoreChattingRecordsActivity extends BaseActivity {

    /**
     * 会话搜索结果列表
     */
    private List<SearchConversationResult> mSearchConversationResultsList;

    /**
     * Results read from the intent; the adapter converts them into a new list when it is built, so
     * later changes to this list do not reach the screen.
     */
    private ArrayList<SearchConversationResult> mSearchConversationResultsArrayList;

    /**
     * 筛选列表listview 声明
     */
    private ListView mChattingRecordsListView;
    /**
     * 过滤字符串
     */
    private String mFilterString;

    /**
     * 搜索不到结果的textView
     */
    private TextView mSearchNoResultsTextView;

    private static final int SEARCH_TYPE_FLAG = 1;
    private MyApplication m_application;


    @Override
    public int getMainLayout() {
        return R.layout.activity_seal_search_more_info;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();

        Intent intent = getIntent();
        mFilterString = intent.getStringExtra("filterString");
        mSearchConversationResultsArrayList = intent.getParcelableArrayListExtra("conversationRecords");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setTitle("聊天记录");
        initView();
        initData();
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    private void initView() {
        mChattingRecordsListView = (ListView) findViewById(R.id.ac_lv_more_info_list_detail_info);
        mSearchNoResultsTextView = (TextView) findViewById(R.id.ac_tv_search_no_results);
    }

    private void initData() {
        mSearchConversationResultsList = new ArrayList<>();

        // The adapter keeps its own converted list and is never refreshed afterwards, so the rows
        // stay fixed for the life of this screen.
        ChattingRecordsAdapter adapter = new ChattingRecordsAdapter(mSearchConversationResultsArrayList);
        mChattingRecordsListView.setAdapter(adapter);

        mChattingRecordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item, an app-model result or null past
                // the end; the instanceof check also rejects null.
                Object selectObj = parent.getItemAtPosition(position);
                if (selectObj instanceof cn.melsatro.model.SearchConversationResult) {
                    cn.melsatro.model.SearchConversationResult data = (cn.melsatro.model.SearchConversationResult) selectObj;

                    int count = data.getMatchCount();
                    Conversation con = data.getConversation();

                    Intent intent = new Intent(SearchMoreChattingRecordsActivity.this, ChatHistoryActivity.class);

                    intent.putExtra("TargetId", con.getTargetId());

                    // Any conversation type other than GROUP is passed on as PRIVATE.
                    if (con.getConversationType() == Conversation.ConversationType.GROUP) {
                        intent.putExtra("type", Conversation.ConversationType.GROUP);
                    } else {
                        intent.putExtra("type", Conversation.ConversationType.PRIVATE);
                    }
                    intent.putExtra("key", mFilterString);
                    jumpActivity(intent);
                }
            }
        });


    }

    /**
     * Builds one app-model entry per input in the same order, copying only the conversation and
     * its match count; an empty input gives an empty list.
     */
    public static List<cn.melsatro.model.SearchConversationResult> convertSearchResult(List<SearchConversationResult> searchConversationResults) {
        List<cn.melsatro.model.SearchConversationResult> list = new ArrayList<>();
        for (SearchConversationResult result : searchConversationResults) {
            cn.melsatro.model.SearchConversationResult sealSearchConversationResult = new cn.melsatro.model.SearchConversationResult();
            sealSearchConversationResult.setConversation(result.getConversation());
            sealSearchConversationResult.setMatchCount(result.getMatchCount());
            list.add(sealSearchConversationResult);
        }
        return list;
    }

    private class ChattingRecordsAdapter extends BaseAdapter {

        /**
         * 需要显示的搜索结果列表
         */
        private List<cn.melsatro.model.SearchConversationResult> searchConversationResults;

        public ChattingRecordsAdapter(List<SearchConversationResult> searchConversationResults) {
            super();
            this.searchConversationResults = convertSearchResult(searchConversationResults);

        }

        public int getCount() {
            // A null result list is shown as an empty list instead of throwing.
            return searchConversationResults != null ? searchConversationResults.size() : 0;
        }

        public Object getItem(int position) {
            return searchConversationResults != null && position < searchConversationResults.size() ? searchConversationResults.get(position) : null;
        }

        public long getItemId(int position) {
            // Rows have no stable ID, so the position serves as the ID.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // getItem returns null only past the end, and the list view asks only for positions
            // below getCount.
            cn.melsatro.model.SearchConversationResult searchResult = (cn.melsatro.model.SearchConversationResult) getItem(position);
            Conversation conversation = searchResult.getConversation();
            int searchResultCount = searchResult.getMatchCount();

            if(convertView == null){
                convertView = LayoutInflater.from(SearchMoreChattingRecordsActivity.this).inflate(R.layout.item_search_friend_listview, null);
            }
            TextView title = ViewHolder.get(convertView, R.id.title);
            TextView theme = ViewHolder.get(convertView, R.id.theme);
            ImageView image = ViewHolder.get(convertView, R.id.imageView1);
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                // The target ID must be numeric or Long.parseLong throws. When no cached info is
                // found, the row shows the default avatar and the target ID.
                ImsUserInfo userInfo = m_application.GetUserInfo(Long.parseLong(conversation.getTargetId()));
                ImageLoaderUtil.setHeader(image, userInfo);
                title.setText(userInfo != null ? userInfo.m_szNickName : conversation.getTargetId());
            }
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                // The group target ID must also be numeric for Long.parseLong. A group missing
                // from the cache gets header 0 and the target ID as title.
                ImsGroupInfo groupInfo = m_application.GetGroupInfo(Long.parseLong(conversation.getTargetId()));
                if (groupInfo != null) {
                    // When m_szIsShow is "1", the default header for m_ulGroupHeader is shown.
                    // Otherwise a non-empty m_szGroupImage selects a server icon URL, and an empty
                    // one falls back to the default header.
                    if (groupInfo.m_szIsShow.equals("1")) {
                        ImageLoaderUtil.setGroupHeader(image, groupInfo.m_ulGroupHeader);
                    } else {
                        if (!StringUtils.isEmpty(groupInfo.m_szGroupImage)) {
                            // The URL has the form
                            // "<Cmd.HttpUrl>v1/image/groupheadericon/<groupID>?time=<m_szGroupImage>&header=<m_ulGroupHeader>".
                            String url = Cmd.HttpUrl + "v1/image/groupheadericon/" + groupInfo.m_ulGroupID + "?time=" + groupInfo.m_szGroupImage
                                    + "&header=" + groupInfo.m_ulGroupHeader;
                            ImageLoaderUtil.setGroupHeader(image, groupInfo.m_ulGroupHeader, url);
                        } else {
                            ImageLoaderUtil.setGroupHeader(image, groupInfo.m_ulGroupHeader);
                        }
                    }
                    // The title is set only when the group name is non-empty.
                    if (!TextUtils.isEmpty(groupInfo.m_szGroupName)) {
                        title.setText(groupInfo.m_szGroupName);
                    }
                } else {
                    ImageLoaderUtil.setGroupHeader(image, 0);
                    title.setText(conversation.getTargetId());
                }
            }

            MessageContent latestMessage = searchResult.getConversation().getLatestMessage();
            String szTheme = "";
            // With exactly one match, the latest message is previewed. Text shows its content, a
            // file shows "[文件]" plus its name, and an image shows "[链接]" plus its thumbnail URI.
            // getClass().equals matches exact classes only, so subclasses and other types leave
            // the preview empty.
            if (searchResultCount == 1) {
                try{
                    if (latestMessage.getClass().equals(TextMessage.class)){
                        TextMessage textMessage = (TextMessage)latestMessage;
                        szTheme = textMessage.getContent();
                    }else if (latestMessage.getClass().equals(FileMessage.class)){
                        FileMessage fileMessage = (FileMessage)latestMessage;
                        szTheme = "[文件]"+fileMessage.getName();
                    }else if (latestMessage.getClass().equals(ImageMessage.class)){
                        ImageMessage imageMessage = (ImageMessage)latestMessage;
                        szTheme = "[链接]"+imageMessage.getThumUri();
                    }
                }catch(Exception e){

                }

                // Every exact-case occurrence of the filter string is wrapped by CMTool.SetRedText
                // and the text is parsed as HTML. For example, filter "hi" turns "hi there" into a
                // red "hi" followed by " there".
                theme.setText(Html.fromHtml(szTheme.replace(mFilterString, CMTool.SetRedText(mFilterString))));
            } else {
                // Any count other than one, including zero, shows the number followed by a fixed
                // label instead of a preview, e.g. "3条相关记录".
                theme.setText(searchResultCount + "条相关记录");
            }

            return convertView;
        }
    }

}

/*
 * Searches the user's contacts, groups, department members and chat records as text is typed into
 * the search box, and shows the matches as a sectioned list. Each text change runs search, which
 * fills the shared row list from in-memory contacts and groups at once, then appends rows from an
 * HTTP member request and a Rong chat-record search as their callbacks return. The counter
 * m_nSearch ties each callback to the search that started it, so late answers cannot mix into
 * newer results. The click listener routes each row by its flag: "more" rows open a full result
 * screen, and other rows open a chat or chat history.
 */
package cn.melsatro.activity.contacts.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.contacts.group.SearchGroupActivity;
import cn.melsatro.activity.contacts.user.ChatHistoryActivity;
import cn.melsatro.activity.contacts.user.SearchFriendActivity;
import cn.melsatro.adapter.SearchListViewAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IUserResource;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.ImsGroupInfo;
import cn.melsatro.model.ImsUserInfo;
import cn.melsatro.model.SearchContactModel;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.view.EditTextWithDel;
import cn.melsatro.view.PinnedSectionListView;
import cn.melsatro.viewModel.UtilModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * Holds the result rows, the search box and the latest chat-record results. All of these are read
 * and written on the callbacks shown below.
 */
public class SearchContactWordActivity extends BaseActivity{
	private MyApplication m_application;
	private PinnedSectionListView m_listview;
	/**
	 * Row data for the adapter. search clears and refills it, and every change is followed by
	 * notifyDataSetChanged so the list view matches.
	 */
	private ArrayList<SearchContactModel> m_list = new ArrayList<>();
	private SearchListViewAdapter m_adapter;
	private boolean m_isFastScroll;
	private boolean m_addPadding;
	private boolean m_isShadowVisible = true;
	private boolean m_hasHeaderAndFooter;
	private EditTextWithDel m_editSearch;
	private	InputMethodManager m_inputMethodManager;
	/**
	 * Last non-empty text of the search box, kept untrimmed. It is sent with the member request
	 * and passed to the "more" and history screens as their filter.
	 */
	public static  String m_Key = "";
	private List<SearchConversationResult> mSearchConversationResultsList;
	/**
	 * Copy of the latest chat-record results as an ArrayList so it can go into an Intent as a
	 * parcelable list extra. It stays null until the first chat search succeeds.
	 */
	private ArrayList<SearchConversationResult> mSearchConversationResultsArrayList;
	// counts the searches and clears of the box: an answer of an earlier one is dropped
	private int m_nSearch;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys written here must match those read in onRestoreInstanceState, or the restored
		// flags fall back to false.
		super.onSaveInstanceState(outState);
		outState.putBoolean("isFastScroll", m_isFastScroll);
		outState.putBoolean("addPadding", m_addPadding);
		outState.putBoolean("isShadowVisible", m_isShadowVisible);
		outState.putBoolean("hasHeaderAndFooter", m_hasHeaderAndFooter);
	}
        
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		m_isFastScroll = savedInstanceState.getBoolean("isFastScroll");
		m_addPadding = savedInstanceState.getBoolean("addPadding");
		m_isShadowVisible = savedInstanceState.getBoolean("isShadowVisible");
		m_hasHeaderAndFooter = savedInstanceState.getBoolean("hasHeaderAndFooter");
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_search_contact;
	}

	@Override
	protected void initVariables() {
		m_application = (MyApplication)getApplication();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		this.setTitle("搜索");
		
		// initView must run first: initAdapter uses m_listview, which initView looks up.
		initView();
		initAdapter();
		initializePadding();
	}

	@Override
	protected void loadData() {
		updateSuccessView();
	}

	private void initAdapter() {
		m_adapter = new SearchListViewAdapter(this, m_list);
		m_listview.setAdapter(m_adapter);
		m_listview.setOnItemClickListener(getListenerForListView());

	}

	private AdapterView.OnItemClickListener getListenerForListView() {

		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				SearchContactModel bean = m_adapter.getItem(position);
				// type 0: list row, type 1: section title
				if (bean.m_type == 0)
				{
					// flag 0: "show more" row, 1: friend, 2: group, 3: department member, 4: chat record
					if (bean.m_flag == 0)
					{
						// A "more" row is recognised by its label text, so the labels built in
						// search must keep these substrings or the row stops opening anything.
						if (bean.m_text.contains("联系人")) {
							Intent intent = new Intent();
							intent.setClass(SearchContactWordActivity.this, SearchFriendActivity.class);
							intent.putExtra("key", m_Key);
							jumpActivity(intent);
						}
						else if(bean.m_text.contains("群组")) {
							Intent intent = new Intent();
							intent.setClass(SearchContactWordActivity.this, SearchGroupActivity.class);
							intent.putExtra("key", m_Key);
							jumpActivity(intent);
						}
						else if(bean.m_text.contains("同事")) {
							Intent intent = new Intent();
							intent.setClass(SearchContactWordActivity.this, SearchDepartmentMemberActivity.class);
							intent.putExtra("key", m_Key);
							jumpActivity(intent);
						}
						else if(bean.m_text.contains("聊天记录")) {
							// A chat-record "more" row exists only after the chat callback has
							// stored its results, so the list passed here has been set. The key
							// goes under "filterString", not "key".
							Intent intent = new Intent(SearchContactWordActivity.this ,SearchMoreChattingRecordsActivity.class);
							intent.putExtra("filterString", m_Key);
							intent.putParcelableArrayListExtra("conversationRecords",mSearchConversationResultsArrayList);
							SearchContactWordActivity.this.startActivity(intent);
						}
					}
					else if (bean.m_flag == 1
							|| bean.m_flag == 3)
					{
						// Friends (flag 1) and department members (flag 3) both open a private
						// chat, using the numeric user ID as a string target ID.
						RongIM.getInstance().startPrivateChat(SearchContactWordActivity.this,""+bean.m_imsUserInfo.m_ulUserID,bean.m_imsUserInfo.m_szNickName);
					}
					else if (bean.m_flag == 2)
					{
						ImsGroupInfo imsGroupInfo = bean.m_imsGroupInfo;
						Uri uri = Uri.parse("rong://" + SearchContactWordActivity.this.getApplicationInfo().processName).buildUpon()
								.appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
								.appendQueryParameter("targetId", "" + imsGroupInfo.m_ulGroupID).appendQueryParameter("title", imsGroupInfo.m_szGroupName).build();

						Intent intent = new Intent("android.intent.action.VIEW", uri);
						intent.putExtra("isGroup",true);
						jumpActivity(intent);
					}else if(bean.m_flag == 4){
						SearchConversationResult entry = bean.m_result;
						Conversation conversation = entry.getConversation();
						Intent intent = new Intent(SearchContactWordActivity.this,ChatHistoryActivity.class);
						intent.putExtra("TargetId",conversation.getTargetId());
						// Chat search asks only for private and group conversations, so any type
						// other than GROUP is sent as PRIVATE.
						if(conversation.getConversationType() == Conversation.ConversationType.GROUP){
							intent.putExtra("type",Conversation.ConversationType.GROUP);
						}else {
							intent.putExtra("type",Conversation.ConversationType.PRIVATE);
						}
						intent.putExtra("key",m_Key);
						jumpActivity(intent);
					}
				}
			}
		};
	}

	@SuppressLint("NewApi")
	private void initView() {
		m_listview = (PinnedSectionListView) findViewById(R.id.pinnedSectionListView1);
		// Clears any adapter first; initAdapter sets the real one right after initView returns.
		m_listview.setAdapter(null);
		m_editSearch =(EditTextWithDel) findViewById(R.id.edit_search);
		m_editSearch.requestFocus();
		m_editSearch.findFocus();
		// Opens the keyboard 500 ms after start, on a Timer thread. toggleSoftInput shows the
		// keyboard if it is hidden and hides it if it is shown.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				m_inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				m_inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 500);
		m_editSearch.setOnClear(new EditTextWithDel.onClear() {
			@Override
			public void onChanged() {
				// The hide runs through the main looper, so it happens on the UI thread after this
				// callback returns.
				Handler mainHandler = new Handler(Looper.getMainLooper());
				final Runnable mRunnable = new Runnable() {
			        @Override
			        public void run() {
				        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				        imm.hideSoftInputFromWindow(getCurrentFocus()
				                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			        }

			    };
				mainHandler.post(mRunnable);
				// Clearing empties the rows at once, but it does not change m_nSearch.
				m_list.clear();
				m_adapter.notifyDataSetChanged();
			}
		});
		m_editSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit starts a full search. Example: typing "a" then "ab" runs search 1 and
				// then search 2. A member answer for search 1 that arrives later sees 1 != 2 and
				// is dropped.
				if(!StringUtils.isEmpty(s.toString()))
				{
					m_Key = s.toString();
					search(m_Key);
				}
				else
				{
					// Empty text bumps the counter, so answers still in flight for the last search
					// are dropped rather than refilling the cleared list.
					m_nSearch++;
					m_list.clear();
					m_adapter.notifyDataSetChanged();
				}
			}
		});
		m_listview.setFastScrollEnabled(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			m_listview.setFastScrollAlwaysVisible(false);
		}

	}
	
	/**
	 * Rebuilds the result list in a fixed section order. Contacts and groups are added and shown at
	 * once from in-memory data. Colleagues and chat records are appended later by their own
	 * callbacks, in whichever order those return; answers of an earlier search are dropped. Every
	 * section shows at most four rows plus a "more" row.
	 */
	private void search(String szKey)
	{
		// Captured as final so both callbacks can compare it with the current m_nSearch when they
		// return.
		final int nSearch = ++m_nSearch;
		m_list.clear();
		// The trimmed key is used for local matching and for the chat search. For example, "  li "
		// matches on "li". The member request uses the untrimmed m_Key.
		szKey = szKey.trim();
		if( m_application.m_IMCImpl.getImsUserInfoList() != null )
		{			
			List<ImsUserInfo> list = new ArrayList<ImsUserInfo>();
			for(ImsUserInfo imsUserInfo : m_application.m_IMCImpl.getImsUserInfoList())
			{
				// String.contains is case-sensitive, and an empty trimmed key matches every
				// contact.
				if(	imsUserInfo.m_szNickName.contains(szKey) ||
					imsUserInfo.m_szUserName.contains(szKey))
				{
					list.add(imsUserInfo);
				}
			}
			if( list.size() > 0 )
			{
				// Type 1 is a section header. Rows below use type 0 with flag 1.
				SearchContactModel searchModel = new SearchContactModel(1, "联系人");
				m_list.add(searchModel);
	
				// Example: 7 matching contacts give the header, 4 rows and a "more" row, which is
				// 6 entries. 4 or fewer are all shown without a "more" row.
				if( list.size() > 4 )
				{
					for(int i=0; i<4; i++)
					{
						searchModel = new SearchContactModel(0, list.get(i), 1);
						m_list.add(searchModel);
					}
					searchModel = new SearchContactModel(0, "查看更多联系人>");
					m_list.add(searchModel);
				}
				else
				{
					for( int i=0; i<list.size(); i++ )
					{
						searchModel = new SearchContactModel(0, list.get(i), 1);
						m_list.add(searchModel);
					}
				}
			}
		}
		
		if( m_application.m_GroupMgrImpl.GetGroupItem() != null )
		{			
			List<ImsGroupInfo> list = new ArrayList<ImsGroupInfo>();
			for(ImsGroupInfo imsGroupInfo : m_application.m_GroupMgrImpl.GetGroupItem())
			{
				if(	imsGroupInfo.m_szGroupName.contains(szKey) )
				{
					list.add(imsGroupInfo);
				}
			}

			if( list.size() > 0 )
			{
				// An empty type-0 model separates sections. It is added only when rows exist
				// already, so the first section has no separator before it.
				if( m_list.size() > 0 )
				{
					m_list.add(new SearchContactModel(0));
				}
				SearchContactModel searchModel = new SearchContactModel(1, "群组");
				m_list.add(searchModel);
				
				if( list.size() > 4 )
				{
					for(int i=0; i<4; i++)
					{
						searchModel = new SearchContactModel(0, list.get(i));
						m_list.add(searchModel);
					}
					searchModel = new SearchContactModel(0, "查看更多群组>");
					m_list.add(searchModel);
				}
				else
				{
					for( int i=0; i<list.size(); i++ )
					{
						searchModel = new SearchContactModel(0, list.get(i));
						m_list.add(searchModel);
					}
				}
			}
		}
		// Shows the local sections now, before either remote answer arrives.
		m_adapter.notifyDataSetChanged();
		IUserResource iUserResource = UtilHttpRequest.getIUserResource();
		// The remote member search uses m_Key as typed, not the trimmed szKey.
		Call<Object> call = iUserResource.FetchDepartMemberList(MyApplication.m_szSessionId, m_Key, 0, 5);
		UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
			@Override
			public void onSuccess(ArrayList jsonArray) {
				// an answer of an earlier search (the box changed or cleared since) is dropped
				if (nSearch != m_nSearch) {
					return;
				}
				// The answer is parsed into users, whose rows carry flag 3 so a click opens a
				// private chat.
				List<ImsUserInfo> list = ImsUserInfo.parse(jsonArray);
				if( list.size() > 0 )
				{
					// Same separator rule as for groups: one separator only if any section is
					// already listed.
					if( m_list.size() > 0 )
					{
						m_list.add(new SearchContactModel(0));
					}
					SearchContactModel searchModel = new SearchContactModel(1, "同事");
					m_list.add(searchModel);

					if( list.size() > 4 )
					{
						for(int i=0; i<4; i++)
						{
							searchModel = new SearchContactModel(0, list.get(i), 3);
							m_list.add(searchModel);
						}
						searchModel = new SearchContactModel(0, "查看更多同事>");
						m_list.add(searchModel);
					}
					else
					{
						for( int i=0; i<list.size(); i++ )
						{
							searchModel = new SearchContactModel(0, list.get(i), 3);
							m_list.add(searchModel);
						}
					}
				}
				// Notifies the adapter after this callback has appended its rows.
				m_adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String msg) {

			}
		});
		// Searches text, image-text and file messages in private and group conversations for the
		// trimmed key.
		RongIMClient.getInstance().searchConversations(szKey,
				new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP},
				new String[]{"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg"},
				new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
					@Override
					public void onSuccess(List<SearchConversationResult> searchConversationResults) {
						if (nSearch != m_nSearch) {
							return;
						}
						// Both fields are replaced only for the current search, so the "more"
						// screen receives the results behind the rows on screen.
						mSearchConversationResultsList = searchConversationResults;
						mSearchConversationResultsArrayList = new ArrayList<>();
						for (SearchConversationResult result : mSearchConversationResultsList) {
							mSearchConversationResultsArrayList.add(result);
						}
						// With no chat matches, no section is added, but the adapter is still
						// notified below.
						if( mSearchConversationResultsList.size() > 0 ) {
							if( m_list.size() > 0 )
							{
								m_list.add(new SearchContactModel(0));
							}
							SearchContactModel searchModel = new SearchContactModel(1, "聊天记录");
							m_list.add(searchModel);
							if( mSearchConversationResultsList.size() > 4 )
							{
								for(int i=0; i<4; i++)
								{
									searchModel = new SearchContactModel(0,mSearchConversationResultsList.get(i));
									m_list.add(searchModel);
								}
								searchModel = new SearchContactModel(0, "查看更多聊天记录>");
								m_list.add(searchModel);
							}
							else
							{
								for( int i=0; i<mSearchConversationResultsList.size(); i++ )
								{
									searchModel = new SearchContactModel(0, mSearchConversationResultsList.get(i));
									m_list.add(searchModel);
								}
							}
						}
						m_adapter.notifyDataSetChanged();
					}
					@Override
					public void onError(RongIMClient.ErrorCode e) {

					}
				});
	}

	/**
	 * Uses 16 dp of padding on every side when m_addPadding is set, otherwise 0. For example, a
	 * density of 2.0 gives 32 px.
	 */
	private void initializePadding() {
		final float density = getResources().getDisplayMetrics().density;
		int padding = 0;
		if (m_addPadding) {
			padding = (int) (16 * density);
		}
		m_listview.setPadding(padding, padding, padding, padding);
	}

}

/*
 * Searches colleagues by keyword and shows them page by page in a pull-to-refresh list, opening a
 * private chat when a row is tapped. The keyword comes from the intent's "key" extra at first,
 * then from typing or the search button. Each of these, and loadData, goes through Refresh, which
 * resets paging and calls OnSearchFriend. OnSearchFriend sends session ID, keyword, start row and
 * row count to the server, and its callback either replaces the list (refresh) or appends to it
 * (load more). The adapter reads m_dataResult directly, so each change to that list is followed by
 * notifyDataSetChanged.
 */
package cn.melsatro.activity.contacts.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IUserResource;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.ImsUserInfo;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.UtilModel;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchDepartmentMemberActivity extends BaseActivity {

    // 数据
    private SearchResultAdapter m_adapter;
    private List<ImsUserInfo>   m_dataResult; // 结果数据

    // 布局
    private PullRefreshListView m_list;
    private EditText            m_editSearch;  //搜索编辑信息
    private Button              m_btnSearch;   //搜索按钮

    // 变量
    private MyApplication m_application;
    /**
     * Current keyword, sent unchanged with every request and used by the adapter to highlight
     * matches; getStringExtra yields null when the launching intent has no "key" extra.
     */
    private String        m_szKey       = "";
    /**
     * Offset of the next page to request; Refresh sets it to 0, and only a full page moves it
     * forward.
     */
    private int           m_nStartrow   = 0;
    /**
     * Page size: a page holding at least this many rows is taken to mean more rows may follow.
     */
    private int           m_nRowcount   = 10;
    /**
     * True means the next answer replaces the list, false means it is appended; only onLoad sets
     * it false, and each Refresh sets it back to true.
     */
    private boolean       m_bRefresh    = true;
    private int           m_nSearch     = 0;     // counts the refreshes: an answer of an earlier one is dropped

    @Override
    public int getMainLayout() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_dataResult = new ArrayList<>();
        m_adapter = new SearchResultAdapter();
        m_szKey = getIntent().getStringExtra("key");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        m_list = (PullRefreshListView) findViewById(R.id.list_result);
        m_editSearch = (EditText) findViewById(R.id.edit_search);
        m_btnSearch = (Button) findViewById(R.id.btn_search);
        setTitle("搜索同事");

        m_list.setAdapter(m_adapter);
        m_list.setOnPullListener(new PullRefreshListView.OnPullListener() {

            @Override
            public void onRefresh() {

                Refresh();
            }

            @Override
            public void onLoad() {
                // Load more leaves m_nSearch and m_nStartrow unchanged, so its answer passes the
                // staleness check and continues from where the last full page ended.
                m_bRefresh = false;
                OnSearchFriend();
            }
        });
        m_editSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Every edit starts a new search; answers to the requests sent for earlier
                // keystrokes are then dropped through m_nSearch.
                m_szKey = arg0.toString();
                Refresh();
            }
        });
        m_btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_szKey = m_editSearch.getText().toString();
                Refresh();
            }
        });

        m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The click position is used directly as an index into m_dataResult, and the
                // numeric user ID is turned into a string to serve as the chat target ID.
                ImsUserInfo imsUserInfo = m_dataResult.get(arg2);
                RongIM.getInstance()
                        .startPrivateChat(SearchDepartmentMemberActivity.this, "" + imsUserInfo.m_ulUserID, imsUserInfo.m_szNickName);
            }
        });
    }

    //重置搜索结果
    private void Refresh() {
        // Offset and mode are reset before the counter is bumped and the request sent, so the new
        // request and its callback both see the fresh state.
        m_nStartrow = 0;
        m_bRefresh = true;
        m_nSearch++;
        OnSearchFriend();
    }

    private void onRefreshComplete() {
        m_list.setRefreshing(false);
        m_list.onRefreshComplete();
        m_list.onLoadComplete();
    }

    @Override
    protected void loadData() {
        Refresh();
    }

    // 搜索同事
    private void OnSearchFriend() {
        IUserResource iUserResource = UtilHttpRequest.getIUserResource();
        Call<Object> netRequest = iUserResource.FetchDepartMemberList(MyApplication.m_szSessionId, m_szKey, m_nStartrow, m_nRowcount);
        // Snapshot of the counter for this request; the callback compares it with the live value
        // to tell whether a newer refresh has started since.
        final int nSearch = m_nSearch;
        UtilModel.FetchList(this, netRequest, new ResultArrayCallBackNew() {

            @Override
            public void onSuccess(ArrayList jsonArray) {
                if (nSearch != m_nSearch) {
                    return;
                }
                List<ImsUserInfo> arrayResultData = ImsUserInfo.parse(jsonArray);
                // Only a refresh clears old rows; a load more appends after the rows already
                // shown.
                if (m_bRefresh) {
                    m_dataResult.clear();
                }
                m_dataResult.addAll(arrayResultData);
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // Worked example with page size 10: a first page of 10 rows moves m_nStartrow to
                // 10 and keeps load more on; a later page of 7 turns load more off and leaves the
                // offset at 10.
                if (arrayResultData.size() >= m_nRowcount) {
                    m_nStartrow += arrayResultData.size();
                    m_list.setHasMoreData(true);
                } else {
                    m_list.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String string) {
                if (nSearch != m_nSearch) {
                    return;
                }
                // A failed load-more keeps the list and stops its loading indicator. A failed
                // refresh also empties the list.
                onRefreshComplete();
                // A failed load more only stops the indicators through onRefreshComplete; the rows
                // already shown stay.
                if (m_bRefresh) {
                    m_dataResult.clear();
                    updateSuccessView();
                    m_list.setHasMoreData(false);
                    m_adapter.notifyDataSetChanged();

                }
            }
        });
    }

    private class SearchResultAdapter extends BaseAdapter {

        public SearchResultAdapter() {
        }

        public int getCount() {
            return m_dataResult.size();
        }

        public Object getItem(int position) {
            return m_dataResult.get(position);
        }

        public long getItemId(int position) {
            return m_dataResult.get(position).m_ulUserID;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and their child views cached in a ViewHolder tag, so
                // recycled rows skip the findViewById lookups.
                convertView = getLayoutInflater().inflate(R.layout.searchfriend_list_item, null);
                holder = new ViewHolder();
                holder.m_userHeader = (ImageView) convertView.findViewById(R.id.view_header);
                holder.m_textNickName = (TextView) convertView.findViewById(R.id.text_nickname);
                holder.m_textStatus = (TextView) convertView.findViewById(R.id.text_status);
                holder.m_textRegion = (TextView) convertView.findViewById(R.id.text_region);
                holder.m_textTheme = (TextView) convertView.findViewById(R.id.text_theme);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImsUserInfo userInfo = m_dataResult.get(position);
            String nickname = userInfo.m_szNickName;
            String username = userInfo.m_szUserName;
            // The keyword is replaced in its upper-case and lower-case forms in both nickname and
            // username, each wrapped by CMTool.SetRedText, and the result is parsed as HTML. For
            // example, with key "li", "LI" and "li" are marked but "Li" is not. An empty key shows
            // plain "nickname(username)".
            if (!StringUtils.isEmpty(m_szKey)) {
                // 关键字标红显示
                Spanned name = Html.fromHtml(nickname.replace(m_szKey.toUpperCase(), CMTool.SetRedText(m_szKey.toUpperCase()))
                        .replace(m_szKey.toLowerCase(), CMTool.SetRedText(m_szKey.toLowerCase())) + "(" + username
                        .replace(m_szKey.toUpperCase(), CMTool.SetRedText(m_szKey.toUpperCase()))
                        .replace(m_szKey.toLowerCase(), CMTool.SetRedText(m_szKey.toLowerCase())) + ")");
                holder.m_textNickName.setText(name);
            } else {
                holder.m_textNickName.setText(userInfo.m_szNickName + "(" + userInfo.m_szUserName + ")");
            }

            ImageLoaderUtil.setHeader(holder.m_userHeader, userInfo);

            holder.m_textTheme.setText(userInfo.m_szTheme);
            // Province and city are joined with one space, e.g. "Guangdong Shenzhen".
            holder.m_textRegion.setText(String.format("%s %s", userInfo.m_szProvince, userInfo.m_szCity));
            return convertView;
        }

        private final class ViewHolder {

            public ImageView m_userHeader;

            public TextView m_textNickName;

            public TextView m_textStatus;

            public TextView m_textRegion;

            public TextView m_textTheme;
        }
    }
};

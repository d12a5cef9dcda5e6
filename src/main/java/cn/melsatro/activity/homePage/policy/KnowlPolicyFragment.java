/*
 * Shows a paged, pull-to-refresh list of news items fetched for the fixed category "知识产权".
 * Pull-down resets the row offset and replaces the list, while pull-up appends the next page from
 * the current offset. Tapping a row opens KnowledgeViewActivity, and its returned result updates
 * the matching item's collection flag in place. The pull callbacks, the request callback and the
 * result handler all share the same list, adapter and offset.
 */
package cn.melsatro.activity.homePage.policy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.adapter.KnowledgeNewsFragmentAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBack;
import cn.melsatro.model.HidePopEntity;
import cn.melsatro.model.ImsNews;
import cn.melsatro.utils.Cmd;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class KnowlPolicyFragment extends BaseFragment {
    /**
     * Offset of the next row to request. Each successful page advances it by its size, and a
     * refresh resets it to 0.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    /**
     * Decides whether the next successful response replaces the list (true, refresh) or is
     * appended to it (false, load-more).
     */
    private boolean m_bIsRefresh = true;

    private MyApplication m_application;
    private PullRefreshListView m_listviewNews;
    /**
     * Backing list shared with the adapter. Change it, then call notifyDataSetChanged so the view
     * matches.
     */
    private List<ImsNews> m_policyList;
    private KnowledgeNewsFragmentAdapter m_adapter;
    // Visible unless a pager says otherwise (KnowledgeActivity adds it without setUserVisibleHint).
    private boolean m_isVisible = true;
    private boolean m_isFinished = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_isFinished = false;
        m_listviewNews = (PullRefreshListView) getViewById(R.id.list_news);
        m_listviewNews.setAdapter(m_adapter);
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Load-more keeps m_nStartRow, so the request continues after the rows already
                // shown.
                m_bIsRefresh = false;
                FetchTypeNews();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ImsNews clickedNews = m_policyList.get(position);
                Intent intent = new Intent(getActivity(), KnowledgeViewActivity.class);
                // The detail screen is expected to send back newsid and isCollection, which
                // onActivityResult reads.
                intent.putExtra("newsid", clickedNews.m_szNewsID);
                intent.putExtra("isCollection", clickedNews.m_ulIsCollection);
                startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    private void setRefresh() {
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchTypeNews();
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();
        // The list is created only once, so a repeated call keeps the items already loaded. The
        // adapter wraps that same list and must exist before initViews attaches it.
        if (m_policyList == null) m_policyList = new ArrayList<>();
        m_adapter = new KnowledgeNewsFragmentAdapter((BaseActivity) getActivity(), m_policyList, R.layout.list_knowledge_news_item);
    }

    private void FetchTypeNews() {
        // Asks for m_nRowCount rows starting at m_nStartRow.
        Call<List<ImsNews>> fetchTypeNews = UtilHttpRequest.getINewsResources().FetchCYTKnowledge("知识产权", m_nStartRow, m_nRowCount);
        PolicyViewModel.FetchTypeNewses((BaseActivity) getActivity(), fetchTypeNews, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List data) {
                if (m_bIsRefresh) m_policyList.clear();
                m_policyList.addAll(data);

                // Example: a first page of 10 rows sets the offset to 10 and flags more data. A
                // following page of 4 makes it 14 and turns load-more off.
                m_nStartRow = m_nStartRow + data.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // A full page suggests more rows may exist, and a short page ends paging.
                if (data.size() >= m_nRowCount) {
                    m_listviewNews.setHasMoreData(true);
                } else {
                    m_listviewNews.setHasMoreData(false);
                }
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {
                updateSuccessView();
                onRefreshComplete();
                // An empty-result failure during a refresh, while the fragment is visible, clears
                // stale items. Other failures leave the list as it is.
                if (msg != null && msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_isVisible && m_bIsRefresh) {
                        m_policyList.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            m_isVisible = true;
        } else {
            m_isVisible = false;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.ac_knowledge_news_list;
    }

    /**
     * Ends both the pull-down and pull-up indicators, because the same response path serves
     * refresh and load-more.
     */
    private void onRefreshComplete() {
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The matching item is found by m_ulNewsID, and only its collection flag changes, to 1 or
        // 0.
        boolean isCollect = data.getBooleanExtra("isCollection", false);
        long newsid = data.getLongExtra("newsid", 0);
        // A missing id reads as 0, so the list is left untouched.
        if (newsid > 0) {
            for (ImsNews news : m_policyList) {
                if (news.m_ulNewsID == newsid) {
                    news.m_ulIsCollection = isCollect ? 1 : 0;
                    m_adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        m_isFinished = true;
        // Releases the adapter's event-bus subscription before the fragment is destroyed.
        m_adapter.unregistEventBus();
        super.onDestroy();
    }
}

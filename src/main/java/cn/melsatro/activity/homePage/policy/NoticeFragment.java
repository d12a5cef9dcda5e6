/*
 * Shows a pull-to-refresh list of news of the type getNewsType() returns, loads it in pages of
 * m_nRowCount rows from the news service, and opens a detail screen for a tapped row. loadData and
 * a pull-down both go through setRefresh, which resets the row offset and marks the next result as
 * a replacement. A pull-up load marks it as an append instead. FetchTypeNews builds the request
 * from the filter fields and the shared session id, and its callback updates m_list, the offset
 * and the list's more-data flag. m_list is shared with the adapter, so each change to it is
 * followed by notifyDataSetChanged.
 */
package cn.melsatro.activity.homePage.policy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.adapter.MyNewsFragmentAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.INewsResource;
import cn.melsatro.listener.ResultArrayCallBack;
import cn.melsatro.model.ImsNews;
import cn.melsatro.utils.Cmd;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 政策快讯
 */

public class NoticeFragment extends BaseFragment {
    private PullRefreshListView m_listView;
    private MyApplication m_application;
    private List<ImsNews> m_list;
    private MyNewsFragmentAdapter m_adapter;
    /**
     * Row offset of the next page, not a page number: it grows by the number of rows each
     * successful fetch returns and is reset to 0 on refresh.
     */
    private int m_nStartRow = 0;
    /**
     * Page size sent to the server; a returned page with at least this many rows is taken to mean
     * more rows may follow.
     */
    private int m_nRowCount = 10;
    private boolean m_isFinished = false;
    /**
     * True when the pending fetch should replace the list, false when it should append; set before
     * each fetch by setRefresh or onLoad.
     */
    private boolean m_bIsRefresh = true;

    /**
     * Filter values sent with each request; all but region and district are also passed to the
     * detail screen, with place passed as stored rather than as rewritten in FetchTypeNews.
     */
    private String m_szRegion = "";
    private String m_szDepartment = "";
    private String m_szProvince = "";
    private String m_szCity = "";
    private String m_szDistrict = "";
    private String m_szPlace = "";

    @Override
    public int getMainLayout() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();
        // An existing list is kept, so rows loaded before a repeat call survive; the adapter is
        // rebuilt around the same list object.
        if(m_list==null){
            m_list = new ArrayList<>();
        }
        m_adapter = new MyNewsFragmentAdapter((BaseActivity) getActivity(), m_list, R.layout.list_top_news_item,false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_isFinished = false;
        m_listView = (PullRefreshListView) getViewById(R.id.list_view);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Clears the replace flag but keeps m_nStartRow, so the request asks for the rows
                // after those already shown.
                m_bIsRefresh=false;
                FetchTypeNews();
            }
        });
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is looked up by position in m_list, the same list the adapter
                // displays.
                ImsNews imsnews = m_list.get(position);
                Intent intent = new Intent(getActivity(), getViewClass());
                intent.putExtra("newsid",imsnews.m_szNewsID);
                intent.putExtra("type",getNewsType());
                intent.putExtra("place", m_szPlace);
                intent.putExtra("department",m_szDepartment);
                intent.putExtra("province", m_szProvince);
                intent.putExtra("city", m_szCity);
                intent.putExtra("isCollection", imsnews.m_ulIsCollection);
                // Opened for a result with request code 0, with the new screen sliding in from the
                // right.
                startActivityForResult(intent,0);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    /** The news type this list shows (PolicyActivity's tabs show the others through subclasses). */
    protected String getNewsType() {
        return "政策快讯";
    }

    /** The detail screen a row opens. */
    protected Class<?> getViewClass() {
        return NewsViewActivity.class;
    }

    /**
     * Starts over from row 0 and marks the result as a replacement, so the callback clears m_list
     * before adding the new rows.
     */
    private void setRefresh(){
        m_nStartRow = 0;
        m_bIsRefresh=true;
        FetchTypeNews();
    }
    /**
     * 获得最新新闻
     */
    private void FetchTypeNews() {
        INewsResource iNewsResources= UtilHttpRequest.getINewsResources();
        String place = m_szPlace;
        // For the 国务院 department the request's place is forced to 中央; the field m_szPlace itself
        // is left unchanged.
        if("国务院".equals(m_szDepartment)){
            place = "中央";
        }
        Call<List<ImsNews>> call = iNewsResources.FetchTypeNews(getNewsType(),
                "",
                place,
                m_szDepartment,
                m_szProvince,
                m_szCity,
                m_szDistrict,
                m_nStartRow,
                m_nRowCount,
                MyApplication.m_szSessionId,
                m_szRegion);
        PolicyViewModel.FetchTypeNewses( (BaseActivity) getActivity() , call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                // Clearing happens only here, after the new rows arrive, so old rows stay visible
                // while a refresh is pending; e.g. with 10 rows shown, a refresh returning 10 ends
                // with 10 rows and offset 0 + 10 = 10.
                if (m_bIsRefresh) {
                    m_list.clear();
                }
                m_list.addAll(list);
                m_nStartRow += list.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // A full page (10 of 10) keeps pull-up loading on; a short page such as 7 rows
                // turns it off.
                if(list.size()>=m_nRowCount){
                    m_listView.setHasMoreData(true);
                }else{
                    m_listView.setHasMoreData(false);
                }
                updateSuccessView();
            }

            @Override
            public void onFailure(String errorEvent) {
                updateSuccessView();
                onRefreshComplete();
                // Only the empty-result code from Cmd is handled: on a refresh it empties the list
                // so stale rows are not shown. Other errors, or an empty result while loading
                // more, leave the list as it was.
                if (errorEvent != null && errorEvent.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_bIsRefresh) {
                        m_list.clear();
                        m_adapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }
    /**
     * 取消刷新状态
     */
    private void onRefreshComplete() {
        // Ends both the refresh and the load-more indicators, because the same callback serves
        // both kinds of fetch.
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
    }
    @Override
    public void onDestroy() {
        m_isFinished = true;
        // The adapter holds an event-bus registration, which is released before the fragment's own
        // teardown.
        m_adapter.unregistEventBus();
        super.onDestroy();
    }
}

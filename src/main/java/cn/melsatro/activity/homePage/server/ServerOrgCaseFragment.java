/*
 * Fetches the case list for one organization and shows it in a pull-to-refresh list. The org id
 * comes from the fragment arguments. The first load, a pull-down refresh and a pull-up load all
 * run the same FetchCase request, and its result replaces the list contents. After each response
 * the pull indicators stop, and setMore uses the result size to decide whether loading more stays
 * enabled.
 */
package cn.melsatro.activity.homePage.server;

import android.app.Activity;
import android.os.Bundle;

import cn.melsatro.R;
import cn.melsatro.adapter.ServerCompanyCaseAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.ServerCaseListEntity;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ServerOrgCaseFragment extends BaseFragment {

    private Activity m_Context;
    private ArrayList<ServerCaseListEntity> m_lists;
    private PullRefreshListView m_listview;
    private ServerCompanyCaseAdapter m_adapter;

    private String m_szOrgId = "";

    @Override
    protected void initVariables() {
        m_szOrgId = getArguments().getString("id");
        m_Context = getActivity();
        m_lists = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listview = (PullRefreshListView) getViewById(R.id.list_view);
        // The adapter holds m_lists itself, so later changes to that list appear after
        // notifyDataSetChanged.
        m_adapter = new ServerCompanyCaseAdapter(m_Context,m_lists, R.layout.list_item_server_company_case);
        m_listview.setAdapter(m_adapter);

        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }
            @Override
            public void onLoad() {
                // Load-more sends the same request as refresh, with no page parameter.
                FetchCase();
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    private void setRefresh() {
        FetchCase();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_listview;
    }

    private void FetchCase() {
        Call<List<ServerCaseListEntity>> call = UtilHttpRequest.getIServerResource().FetchFwtCase(m_szOrgId);
        UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<ServerCaseListEntity> list = jsonArray;
                // Old items are cleared before new ones are added, so each response replaces the
                // list rather than extending it.
                m_lists.clear();
                //释放listview
                onRefreshComplete();
                //判断有无数据
                setMore(list);
                if (!StringUtils.isEmpty(list)) {
                    m_lists.addAll(list);
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }
            @Override
            public void onFailure(String info) {
                onRefreshComplete();
                updateSuccessView();
                // A failure whose info equals the empty-result code, compared as a string, turns
                // load-more off. Other failures only stop the indicators.
                if (info != null && info.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    m_listview.setHasMoreData(false);
                    m_listview.setPullLoadEnabled(false);
                }
            }
        });
    }

    private void onRefreshComplete() {
        //下拉刷新停止
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }
    /**
     * Example: 12 items keep load-more on and 7 items turn it off. A null result marks more data
     * without changing whether pull-load is enabled.
     */
    private void setMore(List mResult) {
        if (mResult == null) {
            m_listview.setHasMoreData(true);
        } else if (mResult.size() >= 10) {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        } else {        //不能滑动
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);
        }
    }
}

/*
 * Lists every service product of one organisation, given by the "id" argument. FetchService
 * replaces the list contents on each result: a success installs the rows, and a failure empties
 * the list. Both outcomes end in onComplete, which stops the refresh and redraws. Pull-to-load is
 * off, so only pull-to-refresh fetches again. A tapped row passes its whole ServerListEntity to
 * ServerDetailActivity as "item".
 */
package cn.melsatro.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.melsatro.R;
import cn.melsatro.adapter.FWCPAdapter;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.ServerListEntity;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 机构详情的“服务”页（ServerOrgActivity 第 2 页，参数 "id"）：该机构提供的全部服务产品，
 * 点击一行打开 ServerDetailActivity（"item"）。
 */
public class ServerOrgServerFragment extends BaseFragment {

    private PullRefreshListView m_listview;
    private FWCPAdapter m_adapter;
    private List<Object> m_lists;
    private String m_szOrgId = "";

    @Override
    public int getMainLayout() {
        return R.layout.activity_listview;
    }

    @Override
    protected void initVariables() {
        m_szOrgId = getArguments().getString("id");
        m_lists = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listview = getViewById(R.id.list_view);
        m_adapter = new FWCPAdapter(getActivity(), m_lists, R.layout.list_item_server_like);
        m_listview.setAdapter(m_adapter);
        // Paging is off because one request returns all the services.
        m_listview.setPullLoadEnabled(false);
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                FetchService();
            }

            @Override
            public void onLoad() {
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ServerDetailActivity.class);
                // The whole row object is handed over, so the detail screen can show it without a
                // second request.
                intent.putExtra("item", (ServerListEntity) m_lists.get(position));
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        FetchService();
    }

    private void FetchService() {
        // rowcount 0: all services of the org
        Call<List<ServerListEntity>> call = UtilHttpRequest.getIServerResource()
                .FetchFwtservice(0, 0, "", "", "", "", "", "", "", m_szOrgId, "");
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                m_lists.clear();
                m_lists.addAll(jsonArray);
                onComplete();
            }

            @Override
            public void onFailure(String info) {
                // A failure clears the rows, so an empty list is shown instead of stale data.
                m_lists.clear();
                onComplete();
            }
        });
    }

    /**
     * Refreshing is stopped and the adapter redrawn on every result. The page is marked loaded
     * even after a failure.
     */
    private void onComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_adapter.notifyDataSetChanged();
        updateSuccessView();
    }
}

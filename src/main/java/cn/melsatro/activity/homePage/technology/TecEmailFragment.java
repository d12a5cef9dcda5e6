/*
 * Lists mail entries of one type, taken from the fragment's type argument, in pages of ten. A
 * pull-down refresh resets the row offset to zero and replaces the list. Pulling up for more
 * continues from that offset, which advances by the number of rows each successful page returns.
 * Tapping an entry posts a HidePopEntity event and opens the detail screen with the entry's id.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.adapter.TechEmailAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.HidePopEntity;
import cn.melsatro.model.ImsEmailEntity;
import cn.melsatro.utils.Cmd;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TecEmailFragment extends BaseFragment {

    private MyApplication m_application;

    private TechEmailAdapter m_adapter;

    private List<ImsEmailEntity> m_dataEmail;
    private PullRefreshListView m_List;
    /**
     * m_nStartRow is the offset of the next page and, after successful loads, equals the number of
     * rows held; m_nRowCount is the page size.
     */
    private int m_nStartRow = 0,m_nRowCount = 10;
    private String m_type = "";
    private boolean m_bVisible = false;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_techemail_list;
    }

    @Override
    protected void initVariables() {

        // The fragment must be created with an arguments bundle; without one, getArguments returns
        // null and this line throws.
        m_type = getArguments().getString("type");
        m_application = (MyApplication) getActivity().getApplication();

        // The list is created only once, so a repeated call keeps the entries already loaded.
        if (m_dataEmail == null) {
            m_dataEmail = new ArrayList<ImsEmailEntity>();
        }

        m_adapter = new TechEmailAdapter(getActivity(),m_dataEmail,R.layout.list_techemail_item,false,null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        m_List = getViewById(R.id.list_news);
        m_List.setAdapter(m_adapter);

        m_List.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                RefreshEmailList();
            }

            @Override
            public void onLoad() {
                FetchEmail();
            }
        });

        m_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                EventBus.getDefault().post(new HidePopEntity("-1"));

                ImsEmailEntity imsEmailEntity = m_dataEmail.get(position);
                Intent intent = new Intent(getActivity(), EmailDetialActivity.class);
                intent.putExtra("id", imsEmailEntity.base_Id);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {

        RefreshEmailList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read only by the empty-result branch of FetchEmail.
        if (isVisibleToUser) {
            m_bVisible = true;
        }else{
            m_bVisible = false;
        }
    }

    private void RefreshEmailList() {

        m_nStartRow = 0;
        FetchEmail();
    }


    private void RefreshComplete() {
        m_List.setRefreshing(false);
        m_List.onRefreshComplete();
        m_List.onLoadComplete();
    }

    private void FetchEmail() {

        Call<ArrayList<ImsEmailEntity>> call = UtilHttpRequest.getITechnologyResources().FetchEmial(m_type,m_nStartRow,m_nRowCount);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                RefreshComplete();

                // Clearing before addAll makes a refresh replace the list instead of appending to
                // it.
                if (m_nStartRow == 0) {
                    m_dataEmail.clear();
                }

                // A full page suggests more rows remain: 10 returned enables load-more, 7 returned
                // disables it.
                if (jsonArray.size() >= m_nRowCount) {
                    m_List.setHasMoreData(true);
                } else {
                    m_List.setHasMoreData(false);
                }

                m_dataEmail.addAll(jsonArray);
                // For example, 0 + 10 = 10, so the next load asks for rows starting at 10.
                m_nStartRow = m_nStartRow + jsonArray.size();
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String message) {
                updateSuccessView();
                RefreshComplete();

                // On the empty-result code, the list is cleared only for a first-page load on the
                // visible page. Other failures, and empty results while hidden, keep the current
                // entries. The offset never moves on failure, so a retry asks for the same rows.
                if (message != null && message.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                    if (m_bVisible && m_nStartRow == 0) {
                        m_dataEmail.clear();
                        m_adapter.notifyDataSetChanged();
                    }

                    RefreshComplete();
                }
            }
        });
    }
}

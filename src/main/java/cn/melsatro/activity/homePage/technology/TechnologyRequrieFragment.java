/*
 * Lists technology demand entries page by page in a pull-to-refresh list and opens the detail
 * screen for a tapped row. initVariables reads the type argument and builds the adapter over
 * m_lists, initViews wires the pull gestures and row taps, and loadData starts with a refresh. A
 * refresh resets the start row to 0 and marks the next page as a replacement, while load-more
 * keeps the current offset. Every reply, success or failure, goes through onPage, which advances
 * m_nStartRow by the rows received; subclasses change only the request and the type tag sent to
 * the detail screen.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.adapter.JRJGAdapter;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.ImsTechnologyInfo;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 技术需求 tab of 产学研 (TechnologyNewActivity): ITechnologyResource.FetchTechnologyRequrieList, 10 a page,
 * of the type in argument "type" (技术/服务/专利; null = all); a row opens TechnologyDetailActivity.
 * TechnologySupplyFragment lists the supplies the same way.
 */
public class TechnologyRequrieFragment extends BaseFragment {

    private PullRefreshListView m_listView;
    private JRJGAdapter m_adapter;
    /**
     * Shared by the adapter, showPage and the click handler, which reads the tapped entry from it
     * by position, so it must hold the rows being shown.
     */
    private ArrayList<Object> m_lists = new ArrayList<>();
    /**
     * Offset of the next request: 0 after a refresh, then grows by the rows received, e.g. two
     * full pages of 10 leave it at 20.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    /**
     * True means the next page replaces the rows; setRefresh sets it, while onLoad and onPage
     * clear it.
     */
    private boolean m_isRefresh = true;
    private String m_szType;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_techemail_list;
    }

    /** The page call of this tab. */
    protected Call<List<ImsTechnologyInfo>> fetch(int startrow, int rowcount, String type) {
        return UtilHttpRequest.getITechnologyResources().FetchTechnologyRequrieList(startrow, rowcount, type);
    }

    /** "technologytype" of TechnologyDetailActivity. */
    protected String technologyType() {
        return "require";
    }

    @Override
    protected void initVariables() {
        // Missing arguments and a missing "type" both give null, which fetch passes on unchanged.
        m_szType = getArguments() == null ? null : getArguments().getString("type");
        m_adapter = new JRJGAdapter(getActivity(), m_lists, R.layout.item_zjxx) {
            @Override
            protected void show(Object item, ImageView pic, TextView tv1, TextView tv2, TextView tv3) {
                // The cast holds as long as fetch yields ImsTechnologyInfo rows, as both it and
                // the subclass override do.
                ImsTechnologyInfo info = (ImsTechnologyInfo) item;
                // These rows carry no picture, so the image slot is hidden and only the three text
                // lines show.
                pic.setVisibility(View.GONE);
                tv1.setText(StringUtils.checkEmpty(info.m_szTitle));
                tv2.setText("行业领域：" + StringUtils.checkEmpty(info.m_szIndustry));
                tv3.setText("发布时间：" + CMTool.getDateTime(info.m_ulCreateTime));
            }
        };
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listView = getViewById(R.id.list_news);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Load-more keeps m_nStartRow so the request continues after the rows already
                // shown.
                m_isRefresh = false;
                FetchList();
            }
        });
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TechnologyDetailActivity.class);
                intent.putExtra("technologyid", ((ImsTechnologyInfo) m_lists.get(position)).m_szTechnologyID);
                intent.putExtra("technologytype", technologyType());
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    private void setRefresh() {
        // The offset is reset before FetchList reads it, so the request starts at row 0.
        m_nStartRow = 0;
        m_isRefresh = true;
        FetchList();
    }

    private void FetchList() {
        // fetch is called with the current offset and type, so an override in a subclass decides
        // which endpoint pages are taken from.
        UtilModel.FetchList(this, fetch(m_nStartRow, m_nRowCount, m_szType), new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                onPage(jsonArray);
            }

            @Override
            public void onFailure(String string) {
                // The empty-result code only means no rows, so it gets no toast; any other message
                // is shown.
                if (!String.valueOf(Cmd.HttpResultEmpty).equals(string)) {
                    CMTool.toast(string);
                }
                // Passing an empty page lets the list finish its refresh or load state and leaves
                // the offset unchanged.
                onPage(new ArrayList());
            }
        });
    }

    /** A page (a failure is an empty one): replaces the rows on refresh, else appends them. */
    private void onPage(List result) {
        m_listView.showPage(m_lists, result, m_isRefresh, m_nRowCount);
        m_isRefresh = false;
        // An empty page adds 0; a page of 10 from offset 0 moves it to 10.
        m_nStartRow += result.size();
        updateSuccessView();
    }
}

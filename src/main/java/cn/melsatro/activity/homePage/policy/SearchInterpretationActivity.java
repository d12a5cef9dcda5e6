/*
 * Searches policy interpretations for the key from the intent and lists the hits in a paged
 * pull-to-refresh list, marking the key in each title. loadData and a pull-down both go through
 * setRefresh, which restarts at page 1. FetchInterpretation requests that page in the ZcRead field
 * of the zhengce category, and its callback replaces or extends m_policyLists, the list the
 * adapter displays, and advances the page. Tapping a row opens NewsInterpretationViewActivity for
 * a result, and onActivityResult copies the returned collection state onto the row whose BaseId
 * matches.
 */
package cn.melsatro.activity.homePage.policy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.melsatro.R;
import cn.melsatro.adapter.PolicyReadAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.HidePopEntity;
import cn.melsatro.model.ImsNewsWeb;
import cn.melsatro.model.ImsNewsWebContent;
import cn.melsatro.model.ImsNewsWebDatas;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/***
 * 政策解读搜索
 */

public class SearchInterpretationActivity extends BaseActivity {
    private PullRefreshListView m_listviewNews;
    private PolicyReadAdapter m_adapter;
    /**
     * Page number, not a row offset: it starts at 1 and rises by one per successful page.
     */
    private int m_nStartRow = 1;
    private int m_nRowCount = 10;
    private String m_szKey = "";
    private String m_szType = "";
    private List<ImsNewsWebDatas> m_policyLists= new ArrayList<>();//新闻列表


    @Override
    public int getMainLayout() {
        return R.layout.activity_expert_search;
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        m_adapter = new PolicyReadAdapter(this, m_policyLists);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("政策解读");
        m_listviewNews = (PullRefreshListView) getViewById(R.id.expert_search);
        m_listviewNews.setAdapter(m_adapter);
        // A pull-up asks for the page m_nStartRow already points to, because each success has
        // advanced it.
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchInterpretation();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ImsNewsWebDatas imsnews = m_policyLists.get(i);
                Intent intent = new Intent(SearchInterpretationActivity.this, NewsInterpretationViewActivity.class);
                // Only the id, the fixed type and the collection state are passed; unlike the
                // policy search, no location extras are sent.
                intent.putExtra("newsid", imsnews.BaseId);
                intent.putExtra("type", "政策解读");
                intent.putExtra("isCollection", imsnews.m_ulIsCollection);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    /**
     * Page 1 makes the callback clear the list before adding the new rows.
     */
    private void setRefresh() {
        m_nStartRow = 1;
        FetchInterpretation();
    }

    /**
     * 搜索政策解读
     */
    private void FetchInterpretation() {
        // The request is fixed to the zhengce category and the ZcRead field with the key, with the
        // fourth string argument sent empty, asking for page m_nStartRow of m_nRowCount rows.
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses("zhengce", "ZcRead", m_szKey, "", m_nStartRow, m_nRowCount);
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess( Object obj) {
                ImsNewsWeb imsNewsWeb= (ImsNewsWeb) obj;
                ImsNewsWebContent content=imsNewsWeb.datas;
                List<ImsNewsWebDatas> datas=content.datas;
                //第一页时清空列表重新添加
                if (m_nStartRow== 1) {
                    m_policyLists.clear();
                }
                m_policyLists.addAll(datas);
                //关键字标红
                if (!StringUtils.isEmpty(m_szKey)){
                    // Every occurrence of the key in each Name of the new page is wrapped with
                    // the SetRedText markup. The match is literal and case-sensitive.
                    for (int i=m_policyLists.size()-datas.size();i<m_policyLists.size();i++){
                        m_policyLists.get(i).Name=m_policyLists.get(i).Name.replace(m_szKey,CMTool.SetRedText(m_szKey));
                    }
                }
                m_nStartRow++;//按页码翻页
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();

                // A full page of 10 keeps load-more on; a shorter page ends it.
                if (datas.size() >= m_nRowCount) {
                    m_listviewNews.setHasMoreData(true);
                } else {
                    m_listviewNews.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String errorEvent) {
                // Failure shows the error text and ends the loading state. The list and page
                // number stay unchanged.
                onRefreshComplete();
                CMTool.toast(errorEvent);
            }
        });
    }
    @Override
    protected void loadData() {
        setRefresh();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's event-bus registration after the activity's own teardown.
        m_adapter.unregistEventbus();
    }
    private void onRefreshComplete() {
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A missing extra counts as not collected, so the matched row is set to 0.
            boolean isCollection = data.getBooleanExtra("isCollection", false);
            String id = data.getStringExtra("TechnologyID");
            // A null or empty id changes nothing; only the first row whose BaseId equals the id is
            // updated, and then the list is redrawn.
            if (id != null && id.length()>0) {
                for (ImsNewsWebDatas news : m_policyLists) {
                    if (news.BaseId .equals(id)) {
                        news.m_ulIsCollection = isCollection? 1 : 0;
                        m_adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}

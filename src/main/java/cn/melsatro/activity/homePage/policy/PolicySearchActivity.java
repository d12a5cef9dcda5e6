/*
 * Searches policy news for the key passed in the intent and shows the hits in a paged
 * pull-to-refresh list, with the key marked in each title. loadData may rewrite the incoming type
 * before setRefresh starts at page 1. FetchPolicys then requests that page from the web search
 * service, and its callback replaces or extends m_policyLists, advances the page number and sets
 * the more-data flag. Tapping a row opens NewsViewActivity for a result, and onActivityResult
 * writes the returned collection state back into the matching row. FetchPolicy is a second,
 * offset-based fetch into m_policyList that shares m_nStartRow.
 */
package cn.melsatro.activity.homePage.policy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.melsatro.R;
import cn.melsatro.adapter.NewsSearchWebAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBack;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.HidePopEntity;
import cn.melsatro.model.ImsNews;
import cn.melsatro.model.ImsNewsWeb;
import cn.melsatro.model.ImsNewsWebContent;
import cn.melsatro.model.ImsNewsWebDatas;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/***
 * 政策搜索列表
 */

public class PolicySearchActivity extends BaseActivity {
    private PullRefreshListView m_listviewNews;
    private NewsSearchWebAdapter m_adapter;
    /**
     * Filled only by FetchPolicy; the adapter shows m_policyLists instead.
     */
    private List<ImsNews> m_policyList = new ArrayList<>();
    /**
     * Page number for FetchPolicys, starting at 1 and increasing by one per page; FetchPolicy
     * instead treats it as a row offset.
     */
    private int m_nStartRow = 1;
    private int m_nRowCount = 10;
    private String m_szKey = "";
    private String m_szType="";
    /**
     * Field filter sent with each FetchPolicys request, chosen from the type in initVariables.
     */
    private String m_szField="";
    private List<ImsNewsWebDatas> m_policyLists= new ArrayList<>();//新闻列表

    @Override
    public int getMainLayout() {
        return R.layout.activity_policy_search;
    }
    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        m_szType = getIntent().getStringExtra("type");

        // Each of the four listed types sets an empty field, and any other or missing type keeps
        // the initial empty value, so the request's field is empty in every case.
        if (!TextUtils.isEmpty(m_szType)){
            if(m_szType.equals("申报快讯")){
                m_szField="";
            }else if(m_szType.equals("最新政策")) {
                m_szField="";
            }else if(m_szType.equals("政策资讯")) {
                m_szField="";
            }else if(m_szType.equals("通知公告")) {
                m_szField="";
            }
        }
        m_adapter = new NewsSearchWebAdapter(this, m_policyLists, R.layout.list_top_news_item,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's event-bus registration after the activity's own teardown.
        m_adapter.unregistEventBus();
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_szType);
        m_listviewNews = (PullRefreshListView) getViewById(R.id.list_news);
        m_listviewNews.setAdapter(m_adapter);
        // A pull-down restarts at page 1; a pull-up fetches the page m_nStartRow already points
        // to, since each success has advanced it.
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchPolicys();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ImsNewsWebDatas imsnews= m_policyLists.get(i);
                Intent intent=new Intent(PolicySearchActivity.this,NewsViewActivity.class);
                intent.putExtra("newsid",imsnews.BaseId);
                // m_szType is sent as loadData left it, e.g. 政策快讯 for a screen opened as 最新政策.
                intent.putExtra("type",m_szType);
                // Search results carry no location, so the location extras are sent as empty
                // strings.
                intent.putExtra("place", "");
                intent.putExtra("department","");
                intent.putExtra("province", "");
                intent.putExtra("city", "");
                intent.putExtra("isCollection", imsnews.m_ulIsCollection);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            }
        });

    }
    /**
     * Back to page 1; the callback checks m_nStartRow == 1 to decide whether to clear the list.
     */
    private void setRefresh() {
        m_nStartRow = 1;
        FetchPolicys();
    }

    /**
     * 搜索政策新闻
     */
    private void FetchPolicys() {
        // Searches the zhengce category with the field filter and key, with the fourth string
        // argument sent empty, asking for page m_nStartRow of m_nRowCount rows.
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses("zhengce", m_szField, m_szKey, "", m_nStartRow, m_nRowCount);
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
                    // Only the rows just added are marked, starting at size minus page length;
                    // e.g. 10 rows plus a new page of 10 gives indices 10 to 19. Earlier rows
                    // already carry the markup, so marking them again would nest it.
                    for (int i=m_policyLists.size()-datas.size();i<m_policyLists.size();i++){
                        m_policyLists.get(i).Name=m_policyLists.get(i).Name.replace(m_szKey,CMTool.SetRedText(m_szKey));
                    }
                }

                m_nStartRow++;//按页码翻页
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();

                // A full page of 10 keeps load-more on; fewer rows means the last page was
                // reached.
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
    /**
     * 获取所有新闻
     */
    private void FetchPolicy() {
        // Offset-based search by key and type through a different service call: the callback
        // clears m_policyList only when m_nStartRow is 0, marks the key in the new titles and
        // advances the offset by the rows received.
        Call<Object> call = UtilHttpRequest.getINewsResource().SearchTypeNews(m_nStartRow, m_nRowCount, m_szKey,m_szType);
        PolicyViewModel.FetchTypeNews(this, call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                if (m_nStartRow == 0) {
                    m_policyList.clear();
                }
                m_policyList.addAll(list);
                //关键字标红
                if (!StringUtils.isEmpty(m_szKey)){
                    for (int i=m_policyList.size()-list.size();i<m_policyList.size();i++){
                        m_policyList.get(i).m_szTitle=m_policyList.get(i).m_szTitle.replace(m_szKey,CMTool.SetRedText(m_szKey));
                    }
                }
                // The offset grows by the row count here, while FetchPolicys adds one per page.
                m_nStartRow += list.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();

                if (list.size() >= m_nRowCount) {
                    m_listviewNews.setHasMoreData(true);
                } else {
                    m_listviewNews.setHasMoreData(false);
                }
            }
            @Override
            public void onFailure(String errorEvent) {
                updateSuccessView();
                onRefreshComplete();
                // On the empty-result code, a fetch at offset 0 clears m_policyList, and both the
                // more-data flag and pull-up loading are switched off, so no further page is
                // requested.
                if (errorEvent != null && errorEvent.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_nStartRow == 0) {
                        m_policyList.clear();
                    }
                    m_listviewNews.setHasMoreData(false);
                    m_listviewNews.setPullLoadEnabled(false);
                }
                onRefreshComplete();
            }

        });
    }

    private void onRefreshComplete() {
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }

    @Override
    protected void loadData() {
        // Maps the incoming type before the first search: 最新政策 becomes 政策快讯 and 政策资讯 becomes an
        // empty type; 申报快讯, 通知公告 and any other value stay as they are.
        switch (m_szType){
            case "最新政策":
                m_szType = "政策快讯";
                break;
            case "政策资讯":
                m_szType = "";
                break;
            case "申报快讯":
                break;
            case "通知公告":
                break;
        }
        setRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // A result without this extra counts as not collected, so the matching row is set to 0.
        boolean isCollection = data.getBooleanExtra("isCollection", false);
        // The row is matched by its "TechnologyID" text (the newsid it was opened with) against
        // BaseId. A null or empty id changes nothing; only the first match is updated.
        String id = data.getStringExtra("TechnologyID");
        if(id != null && id.length() > 0){
            for (ImsNewsWebDatas news : m_policyLists) {
                if(id.equals(news.BaseId)){
                    news.m_ulIsCollection = isCollection?1:0;
                    m_adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}

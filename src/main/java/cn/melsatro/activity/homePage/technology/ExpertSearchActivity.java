/*
 * Lists experts matching a search key passed in by the launching screen, one page at a time, in a
 * pull-to-refresh list. Pulling down calls setRefresh, which resets to page 1; scrolling to the
 * end calls FetchExpert for the next page. Each successful response is merged into m_expertLists,
 * the list the adapter also holds, and then the adapter is notified. Tapping a row hides any open
 * popup through an EventBus post and opens ExpertViewActivity for that row's BaseId.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.melsatro.R;
import cn.melsatro.adapter.ExpertSearchAdapter;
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

public class ExpertSearchActivity extends BaseActivity {

    /**
     * A page number, not a row offset: it starts at 1 and each successful fetch adds 1, so the
     * second request asks for page 2 of m_nRowCount rows.
     */
    private int m_nStartRow = 1;
    private int m_nRowCount = 10;
    private PullRefreshListView m_listviewNews;
    private ExpertSearchAdapter m_adapter;
    private String m_szKey = "";

    /**
     * The adapter is built on this same list object, so it must be cleared and refilled in place
     * rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<ImsNewsWebDatas> m_expertLists = new ArrayList<>();

    private boolean m_bCompany = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_expert_search;
    }

    @Override
    protected void initVariables() {
        // The search text is sent with every page request and is also highlighted inside the
        // result names.
        m_szKey = getIntent().getStringExtra("key");
        m_adapter = new ExpertSearchAdapter(this,m_expertLists);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if(m_bCompany){
            setTitle("企业");
        }else {
            setTitle("科技人才");
        }

        m_listviewNews = (PullRefreshListView) getViewById(R.id.expert_search);
        m_listviewNews.setAdapter(m_adapter);
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchExpert();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new HidePopEntity("-1"));//发送一个隐藏状态的Post
                // The row's BaseId becomes the "expertid" extra, which ExpertViewActivity uses as
                // the id in its detail request.
                ImsNewsWebDatas expertInfo = m_expertLists.get(position);
                Intent intent = new Intent(ExpertSearchActivity.this, ExpertViewActivity.class);
                intent.putExtra("expertid", expertInfo.BaseId);
                jumpActivity(intent);
            }
        });

    }

    private void setRefresh() {
        // Page 1 tells the success handler to clear the old results before adding the new ones.
        m_nStartRow = 1;
        FetchExpert();
    }

    private void FetchExpert() {
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().
                SearchTypeNewses("zhuanjia", "", m_szKey, "", m_nStartRow,
                        m_nRowCount);
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object result) {
                ImsNewsWeb newsWeb= (ImsNewsWeb) result;
                ImsNewsWebContent content=newsWeb.datas;
                List<ImsNewsWebDatas> list = content.datas;

                // Only a first-page response replaces the list; later pages are appended.
                if (m_nStartRow == 1) {
                    m_expertLists.clear();
                }
                m_expertLists.addAll(list);
                if (!StringUtils.isEmpty(m_szKey)) {
                    // This runs after addAll, but the list holds the same objects, so the
                    // highlighted names still appear in the adapter.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).Name=list.get(i).Name.replace(m_szKey,CMTool.SetRedText(m_szKey));
                    }
                }
                for (ImsNewsWebDatas imsNewsWebDatas: list) {
                    // Image paths that are relative to the site's image folder get the portal host
                    // prepended so they can be loaded as full URLs.
                    if (!StringUtils.isEmpty(imsNewsWebDatas.ImagePath) &&imsNewsWebDatas.ImagePath.contains("/Content/images")){
                        imsNewsWebDatas.ImagePath ="http://www.portal.example/"+imsNewsWebDatas.ImagePath;
                    }
                }
                // The page advances only on success; after a failure the next load asks for the
                // same page again.
                m_nStartRow = m_nStartRow + 1;

                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // A full page means more may follow: with m_nRowCount 10, a 10-row page keeps
                // loading enabled, and a 7-row page turns it off.
                if(list.size()>=m_nRowCount){
                    m_listviewNews.setHasMoreData(true);
                }else{
                    m_listviewNews.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String string) {
                CMTool.toast(string);
                onRefreshComplete();
                updateSuccessView();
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
        // The adapter registered itself with EventBus, so it must be unregistered when the screen
        // ends.
        m_adapter.unregistEventbus();
    }

    private void  onRefreshComplete(){
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }

}

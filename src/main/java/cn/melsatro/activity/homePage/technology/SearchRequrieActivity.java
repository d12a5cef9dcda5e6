/*
 * Lists technology-demand search results for the keyword passed in the "key" extra, one page at a
 * time, in a pull-to-refresh list. setRefresh, used for the first load and for pull-down, resets
 * paging to the first page, while pull-up fetches the next page with the same FetchTechnology
 * request. m_technologyLists is shared with the adapter: the response callback clears it for page
 * one, appends results, highlights the keyword in names and then notifies the adapter. Tapping a
 * row opens its detail screen with the row's id and favourite flag.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.melsatro.R;
import cn.melsatro.adapter.TechnologySearchAdapter;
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

public class SearchRequrieActivity extends BaseActivity {
    private PullRefreshListView m_listviewNews;
    private TechnologySearchAdapter m_adapter;

    /**
     * Page number sent with the request; it starts at 1 and goes up by one for each successful
     * fetch, so it counts pages, not rows.
     */
    private int m_nStartRow=1;
    /**
     * Page size; a reply shorter than this marks the last page.
     */
    private int m_nRowCount=10;
    private String m_szKey="";
    private String m_szType="";
    private List<ImsNewsWebDatas> m_technologyLists=new ArrayList<>();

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
        Intent intent = getIntent();
        m_szKey = intent.getStringExtra("key");


        // The adapter holds this same list, so changing m_technologyLists in place plus
        // notifyDataSetChanged() updates the rows.
        m_adapter = new TechnologySearchAdapter(this,m_technologyLists,R.layout.list_top_news_item,false,false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setTitle("技术需求");
        m_listviewNews = (PullRefreshListView) getViewById(R.id.expert_search);

        m_listviewNews.setAdapter(m_adapter);
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchTechnology();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Posts HidePopEntity("-1") to the EventBus before leaving the list.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ImsNewsWebDatas imsTechnologyInfo = m_technologyLists.get(arg2);
                Intent oIntent = new Intent(SearchRequrieActivity.this, TechnologyViewActivity.class);
                // The detail screen gets the row id, the "require" type and the row's favourite
                // flag; request code 0 starts it for a result.
                oIntent.putExtra("technologyid", imsTechnologyInfo.BaseId);
                oIntent.putExtra("technologytype", "require");
                oIntent.putExtra("isCollection", imsTechnologyInfo.m_ulIsCollection);
                startActivityForResult(oIntent, 0);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            }
        });

    }

    /**
     * Back to page one, so the next success replaces the list instead of adding to it.
     */
    private void setRefresh() {
        m_nStartRow = 1;
        FetchTechnology();
    }

    private void FetchTechnology() {
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses("jishu", "JsDemand",
                m_szKey, "" , m_nStartRow, m_nRowCount);
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object entity) {
                ImsNewsWeb imsTechnologyInfos = (ImsNewsWeb) entity;
                ImsNewsWebContent imsNewsWebContent = imsTechnologyInfos.datas;
                List<ImsNewsWebDatas> allNews = imsNewsWebContent.datas;
                // On page one the old rows are cleared first, so a pull-down refresh does not
                // duplicate entries.
                if (m_nStartRow == 1){
                    m_technologyLists.clear();
                }
                m_technologyLists.addAll(allNews);

                if(!StringUtils.isEmpty(m_szKey)) {
                    for (int i = 0; i < allNews.size(); i++) {
                        // The rows just added to m_technologyLists are these same objects, so
                        // replacing the keyword with CMTool.SetRedText here changes the names the
                        // adapter shows.
                        allNews.get(i).Name = allNews.get(i).Name.replace(m_szKey, CMTool.SetRedText(m_szKey));

                    }
                }

                // Paging advances only here; onFailure leaves m_nStartRow as it was, so the next
                // pull-up asks for the same page again.
                m_nStartRow++;

                //刷新设置数据以及UI
                m_adapter.notifyDataSetChanged();

                //停止刷新动作
                onRefreshComplete();
                updateSuccessView();
                //设置是否还有更多数据
                if (allNews.size() >= m_nRowCount) {
                    //如果返回数量大于等于分页长度，假如还有下一页
                    m_listviewNews.setHasMoreData(true);
                } else {
                    //如果返回数量小于分页长度，表示没有下一页了，不再加载
                    m_listviewNews.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String error_msg) {
                CMTool.toast(error_msg);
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
        // Removes the adapter's EventBus registration along with the screen.
        m_adapter.unregistEventBus();
    }
    /**
     * 停止刷新动作
     */
    private void onRefreshComplete() {
        // Clears both the pull-down and the load-more indicators, since this runs after either
        // kind of fetch, on success and on failure.
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }

}

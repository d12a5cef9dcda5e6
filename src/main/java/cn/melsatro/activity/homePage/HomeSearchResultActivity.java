/*
 * Reads the keyword and type extras, fetches paged search results through a Retrofit call handed
 * to PolicyViewModel, and lists them with load-more paging. Tapping a row opens a detail screen
 * chosen by the row's type and field. The page number m_nStartRow starts at 1 and advances after
 * each successful fetch. Page 1 replaces the list, while later pages are appended and have the
 * keyword replaced in their titles. For the "changdi" type, the request asks for "chuangye" and
 * keeps only the rows whose field is CdSpace.
 */
package cn.melsatro.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.melsatro.R;
import cn.melsatro.activity.homePage.kejijr.JRJGDetailActivity;
import cn.melsatro.activity.homePage.kejijr.JrProductDetailActivity;
import cn.melsatro.activity.homePage.kejijr.RZXQDetailActivity;
import cn.melsatro.activity.homePage.meeting.MeetingDetailActivity;
import cn.melsatro.activity.homePage.policy.KnowledgeViewActivity;
import cn.melsatro.activity.homePage.policy.NewsViewActivity;
import cn.melsatro.activity.homePage.server.ServerDetailActivity;
import cn.melsatro.activity.homePage.server.ServerOrgActivity;
import cn.melsatro.activity.homePage.technology.ExpertViewActivity;
import cn.melsatro.activity.homePage.technology.RCXQDetailActivity;
import cn.melsatro.activity.homePage.technology.TechnologyDetailActivity;
import cn.melsatro.adapter.HomeSearchResultListAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.ImsNewsWeb;
import cn.melsatro.model.ImsNewsWebContent;
import cn.melsatro.model.ImsNewsWebDatas;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 首页搜索结果界面
 * 
 * 
 */
public class HomeSearchResultActivity extends BaseActivity
{
	private PullRefreshListView m_listView;
	
	private String m_strKey = "";   //关键字
	private String m_strType = "";  //类型
	private List<ImsNewsWebDatas> m_list;
	private HomeSearchResultListAdapter m_adapter;
	/**
	 * The 1-based page number and the page size are both passed to SearchTypeNewses. The page
	 * number only grows, and only on success.
	 */
	private int m_nStartRow = 1;
	private int m_nRowCount = 10;
	
	/**
	 * The code reads index 0 "zhengce", 1 "jishu", 4 "chuangye" and 5 "changdi". Reordering this
	 * array changes both the request mapping and the detail routing.
	 */
	private String[] m_strTypeName = {"zhengce","jishu","fuwu","meeting","chuangye","changdi","jinrong","zhuanjia"};
	private String[] m_typePinYin = { "zhengce", "jishu", "chuangye", "jinrong","zhuanjia","fuwu","meeting","dasuan"};
	
	private String[] m_strZcField = { "ShenBao", "ZiXun", "DongTai" ,"Policy","ZcRead","Template"};// 政策
	private String[] m_strCdField = { "CdSpace" };// 场地
	private String[] m_strJrField = { "JrOrganization", "JrLoan" }; //金融
	private String[] m_strFwField = { "FwOrganization" ,"FwService" };//服务
	private String[] m_strJsField = { "JsSupply", "JsDemand" };//技术
	private String[] m_strExpertField = { "Expert" };//专家
	private String[] m_strXmField = { "XmStartup" };//项目
	private String[] m_strHdField = { "RoadShow","Meeting"};//活动
	
	@Override
	public int getMainLayout()
	{
		return R.layout.activity_home_search_result;
	}

	@Override
	protected void initVariables()
	{
		m_strKey = getIntent().getStringExtra("key");
		// FetchHomeSearchResult calls m_strType.equals, so the "type" extra must be present.
		// HomeSearchActivity always supplies it, possibly as "".
		m_strType = getIntent().getStringExtra("type");
		
		m_list = new ArrayList<ImsNewsWebDatas>();
		m_adapter = new HomeSearchResultListAdapter(HomeSearchResultActivity.this, m_list, R.layout.list_home_search_result_item);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		setTitle("搜索结果");
		m_listView = (PullRefreshListView) getViewById(R.id.list_search_result);
		// Pull-down refresh is turned off, so further pages are fetched only through onLoad.
		m_listView.setPullRefreshEnable(false);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnPullListener(new PullRefreshListView.OnPullListener()
		{
			@Override
			public void onRefresh()
			{
				
			}
			
			@Override
			public void onLoad()
			{
				FetchHomeSearchResult();
			}
		});
		
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ImsNewsWebDatas model = m_list.get(position);
				// Rows lacking a type or a field are not tappable, because jumpDetailsActivity
				// calls equals on both.
				if( model.getType() == null || model.getField() == null )
				{
					return;
				}
				
				jumpDetailsActivity(model);
			}
		});
	}

	@Override
	protected void loadData()
	{
		FetchHomeSearchResult();
	}

	private void FetchHomeSearchResult()
	{
		String type = m_strType;
		// The "changdi" type is not requested directly. The request uses "chuangye", and onSuccess
		// filters the rows afterward.
		if( m_strType.equals(m_strTypeName[5]) )
		{
			type = m_strTypeName[4];
		}
		
		// The arguments are the type, an empty string, the keyword, another empty string, the page
		// number and the page size, in that order.
		Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses(type,"",m_strKey,"",m_nStartRow,m_nRowCount);
	    PolicyViewModel.FetchNewsDateils(HomeSearchResultActivity.this,call,new ResultObjectCallBack() 
	    {
			
			@Override
			public void onSuccess(Object obj)
			{
				ImsNewsWeb web = (ImsNewsWeb)obj;
				ImsNewsWebContent datas = web.datas;
				List<ImsNewsWebDatas> list = new ArrayList<ImsNewsWebDatas>();
				// For example, a page of 10 "chuangye" rows with 3 of them CdSpace adds only those
				// 3 to the list.
				if( m_strType.equals(m_strTypeName[5]) )
				{
					for (int i = 0; i < datas.datas.size(); i++)
					{
						if( m_strCdField[0].equals(datas.datas.get(i).Field))
						{
							list.add(datas.datas.get(i));
						}
						
					}
				}
				else
				{
					list = datas.datas;
				}
				// The first page discards any earlier rows, and later pages accumulate.
				if( m_nStartRow == 1 )
				{
					m_list.clear();
				}
				
				m_list.addAll(list);
				
				// Each title of the new page has each keyword occurrence replaced by the output of
				// CMTool.SetRedText. The model's Name is changed in place.
				if( !StringUtils.isEmpty(m_strKey) )
				{
					// After addAll, the new page fills the last list.size() slots. For example, 10
					// existing rows plus 7 new ones gives i from 10 to 16, so earlier titles are
					// not replaced again.
					for (int i = m_list.size() - list.size(); i < m_list.size(); i++)
					{
						m_list.get(i).Name = m_list.get(i).Name.replace(m_strKey, CMTool.SetRedText(m_strKey));
					}	
				}
				
				// Advances only here, so a failed load retries the same page on the next onLoad.
				m_nStartRow++;
				
				m_adapter.notifyDataSetChanged();
				onRefreshComplete();
				
				updateSuccessView();
				
				// A next page is assumed only when the server's page was full before filtering, for
				// example 10 of 10 rows of which 3 are CdSpace.
				if (datas.datas.size() >= m_nRowCount) {
					m_listView.setHasMoreData(true);
				} else {
					m_listView.setHasMoreData(false);
				}
			}

			@Override
			public void onFailure(String string) 
			{
				System.out.println(string);
				
				// The error is printed, the loading state ended and the error view shown; the list
				// and page index stay as they were.
				onRefreshComplete();
				updateErrorView();
			}
		});
	}
	
	/**
	 * Clears every refresh and load indicator of the list, whichever one started the fetch.
	 */
	private void onRefreshComplete() {
		m_listView.setRefreshing(false);
		m_listView.onRefreshComplete();
		m_listView.onLoadComplete();
	}
	
	private void jumpDetailsActivity(ImsNewsWebDatas model)
	{
		// Dispatches on the type first and then on the field. Any combination not listed opens
		// nothing. For example, "jishu" with "JsDemand" opens TechnologyDetailActivity with
		// technologytype "require".
		if( model.getType().equals(m_strTypeName[0]) )
		{
			Intent intent = new Intent(this, NewsViewActivity.class);
    		intent.putExtra("newsid", model.BaseId);
    		jumpActivity(intent);
		}
		else if( model.getType().equals(m_strTypeName[1]))
		{
			if( model.getField().equals(m_strJsField[0]) )
			{
				Intent it = new Intent(this, TechnologyDetailActivity.class);
				it.putExtra("technologyid", model.BaseId);
				it.putExtra("technologytype", "supply");
				jumpActivity(it);
			}
			else if( model.getField().equals(m_strJsField[1]))
			{
				Intent it = new Intent(this, TechnologyDetailActivity.class);
				it.putExtra("technologyid", model.BaseId);
				it.putExtra("technologytype", "require");
				jumpActivity(it);
			}
			
		}
		else if( model.getType().equals("chanquan") )
		{
			if( model.getField().equals("news") )
			{
				Intent intent = new Intent();
		        intent.setClass(this, KnowledgeViewActivity.class);
		        intent.putExtra("newsid", model.BaseId);
		        jumpActivity(intent);
			}
		}
		else if( model.getType().equals("jinrong") )
		{
			// Under the "jinrong" type, XmStartup rows go to RZXQDetailActivity, JrProduct rows go
			// to JrProductDetailActivity and JrOrganization rows go to JRJGDetailActivity, each
			// receiving BaseId under a different extra name.
			if( model.getField().equals(m_strXmField[0]) )
			{
				Intent intent = new Intent(this, RZXQDetailActivity.class);
				intent.putExtra("id", model.BaseId);
				jumpActivity(intent);
			}
			else if( model.getField().equals("JrProduct") )
			{
				Intent intent = new Intent();
				intent.setClass(this, JrProductDetailActivity.class);
				intent.putExtra("base_Id", model.BaseId);
				jumpActivity(intent);
			}
			else if( model.getField().equals(m_strJrField[0]) )
			{
				Intent intent = new Intent();
				intent.setClass(this, JRJGDetailActivity.class);
				intent.putExtra("id", model.BaseId);
				jumpActivity(intent);
			}
		}
		else if( model.getType().equals("zhuanjia") )
		{
			if( model.getField().equals(m_strExpertField[0]) )
			{
				Intent intent = new Intent(this, ExpertViewActivity.class);
				intent.putExtra("expertid", model.BaseId);
				jumpActivity(intent);
			}
			else if( model.getField().equals("ExpertXuQiu") )
			{
				Intent intent = new Intent();
				intent.setClass(this, RCXQDetailActivity.class);
				intent.putExtra("base_Id", model.BaseId);
				jumpActivity(intent);
			}
		}
		else if( model.getType().equals("fuwu") )
		{
			if( model.getField().equals(m_strFwField[0]) )
			{
				Intent intent = new Intent();
				intent.setClass(this, ServerOrgActivity.class);
				intent.putExtra("uid", model.BaseId);
				jumpActivity(intent);
			}
			else if( model.getField().equals(m_strFwField[1]) )
			{
				Intent intent = new Intent(this, ServerDetailActivity.class);
				// Tells ServerDetailActivity that it was opened from home search.
				intent.putExtra("isHomeSearch",true);
				intent.putExtra("serverid", model.BaseId);
				jumpActivity(intent);
			}
			else if( model.getField().equals(m_strHdField[1]) )
			{
				// Meeting rows are routed only when their type is "fuwu".
				Intent intent = new Intent(this, MeetingDetailActivity.class);
				intent.putExtra("meetingbaseid", model.BaseId);
				jumpActivity(intent);
				
			}
		}
		
	}

}

/*
 * Shows the home page function entries in a drag-sortable list. The saved order is loaded as JSON
 * from SetMgr under a key chosen by the "isUp" extra. On cancel, the reordered list is written
 * back and posted as a GridItemToolEventList on EventBus. The two variants differ only in whether
 * the "科技金融" entry is included. If nothing is saved, the default entries are built in initViews,
 * after initVariables has tried to load the stored list.
 */
package cn.melsatro.activity.homePage;

import android.os.Bundle;

import cn.melsatro.R;
import cn.melsatro.adapter.MainPageSortListAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.GridItemTool;
import cn.melsatro.model.GridItemToolEventList;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.view.dslv.DragSortListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页功能排序界面
 * 
 * 
 */
public class MainPageSortActivity extends BaseActivity
{
	private DragSortListView m_listView;

	private MainPageSortListAdapter m_adapter;

	private List<GridItemTool> m_lists;
	
	/**
	 * Selects the variant: 0 uses the *F1 arrays and the key "mainpagesort1", 1 uses the *F arrays
	 * and "mainpagesorts" (the keys MainPageNewActivity reads). Any other value matches no case in the switches.
	 */
	private int m_isUp = 0;

	/**
	 * Parallel to m_nameF, so an entry's name and icon share the same index.
	 */
	private String[] m_imageF = { "icon_policy", "icon_technology", "icon_knowledge", "icon_finance", "icon_talent",
			"icon_tech_service", "icon_entre","icon_jxds" };// 首页图片

	private String[] m_nameF = {  "政策服务", "产学研", "知识产权", "科技金融","科技人才","科技服务", "企业风采","金乡大蒜" };// 首页名称
	
	private String[] m_imageF1 = { "icon_policy", "icon_technology", "icon_knowledge","icon_talent",
		 "icon_tech_service", "icon_entre","icon_jxds"};// 首页图片

	private String[] m_nameF1 = {  "政策服务", "产学研", "知识产权", "科技人才","科技服务", "企业风采","金乡大蒜" };// 首页名称
	
	@Override
    public int getMainLayout() {
  		return R.layout.activity_main_page_sort;
	}
	
	@Override
	protected void initVariables() {
		
		m_isUp = getIntent().getIntExtra("isUp", 0);
		
		switch (m_isUp)
		{
		case 0:
			String listStr1 = SetMgr.GetString("mainpagesort1", "[]");
	    	m_lists = JsonUtil.convertJsonToList(listStr1,new TypeToken<List<GridItemTool>>() {}.getType());
	    	
	    	// A saved list shorter than the defaults is padded by position with the missing tail
	    	// entries, flagged false. For example, 5 saved entries and 7 defaults add indices 5
	    	// and 6. Entries are matched only by count, not by name.
	    	if( !StringUtils.isEmpty(m_lists) && m_imageF1.length > m_lists.size() )
	    	{
	    		for( int i = m_lists.size(); i < m_imageF1.length; i++ )
	        	{   GridItemTool entity = new GridItemTool(m_nameF1[i], m_imageF1[i],false);
	        		m_lists.add(entity);
	        	}
	    	}
	    	
			break;
		case 1:
			String listStr = SetMgr.GetString("mainpagesorts", "[]");
			m_lists = JsonUtil.convertJsonToList(listStr,new TypeToken<List<GridItemTool>>() {}.getType());
			
			if( !StringUtils.isEmpty(m_lists) && m_imageF.length > m_lists.size() )
			{
				for( int i = m_lists.size(); i < m_imageF.length; i++ )
				{   GridItemTool entity = new GridItemTool(m_nameF[i], m_imageF[i],false);
					m_lists.add(entity);
				}
			}
			
			break;
		}
		
		
	}
	
	
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Moves the dragged item by removing it and inserting it again at the drop position,
			// so the adapter's list order becomes the new order.
			GridItemTool item = m_adapter.getItem(from);
			
			m_adapter.remove(item);
			m_adapter.insert(item, to);
		}
	};
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		
		setTitle("更多");
		m_listView = (DragSortListView) findViewById(R.id.list_view);
		m_listView.setDropListener(onDrop);
		
		// When no saved list was loaded or it is empty, every default entry is built with the flag
		// true.
		if (StringUtils.isEmpty(m_lists))
		{
			m_lists = new ArrayList<GridItemTool>();
			
			switch ( m_isUp )
			{
			case 0:
				for ( int i = 0; i < m_imageF1.length; i++ )
				{
					GridItemTool entity = new GridItemTool(m_nameF1[i], m_imageF1[i], true);

					m_lists.add(entity);
				}
				break;
			case 1:
				for ( int i = 0; i < m_imageF.length; i++ )
				{
					GridItemTool entity = new GridItemTool(m_nameF[i], m_imageF[i], true);

					m_lists.add(entity);
				}
				break;
			}
			
		}

		m_adapter = new MainPageSortListAdapter(this, m_lists, R.layout.list_item_main_page_sort);
		m_listView.setAdapter(m_adapter);
	}
	
	@Override
	protected void loadData() {
		
		updateSuccessView();		
	}
	
	@Override
	public void onBtnCancel()
	{
		switch ( m_isUp )
		{
		case 0:
			
			// The order is saved and broadcast before the base class handles cancel, so listeners
			// see the list in its final order.
			SetMgr.PutString("mainpagesort1", JsonUtil.getJson(m_lists));
			break;
		case 1:
			SetMgr.PutString("mainpagesorts", JsonUtil.getJson(m_lists));
			break;
		}
		EventBus.getDefault().post(new GridItemToolEventList(m_lists));
		super.onBtnCancel();
		
	}
	
}

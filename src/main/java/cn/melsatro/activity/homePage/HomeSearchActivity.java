/*
 * Lets the user pick a search category from a drop-down, then either type a keyword or tap a hot
 * keyword, and opens HomeSearchResultActivity with the extras "key" and "type". The category
 * chosen in the popup is mapped by position from its display name to a code, which is kept in
 * m_strType and sent by both search paths. The hot keywords come from a fixed array that loadData
 * copies into the list backing the grid adapter.
 */
package cn.melsatro.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.popupwindow.HomeSearchHotAdapter;
import cn.melsatro.popupwindow.PopupWindowHomeSearchType;
import cn.melsatro.view.EditTextWithDel;
import cn.melsatro.view.MyGridView;
import cn.melsatro.view.localalbum.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索界面
 * 
 * 
 */
public class HomeSearchActivity extends BaseActivity
{
	private LinearLayout m_layoutSearchType;
	private TextView m_textSearchType;
	private TextView m_textCancle;
	private EditTextWithDel m_editSearch;
	private MyGridView m_gridViewHot;
	
	private HomeSearchHotAdapter m_adapter;
	private List<String> m_listHot;  
	
	private PopupWindowHomeSearchType m_popupWindowHomeSearchType;
	
	/**
	 * Starts empty, which is the same code as "全部" at index 0 of m_typePinYin, so a search made
	 * without choosing a category sends type "".
	 */
	private String m_strType = "";//搜索类型
	/**
	 * Parallel to m_typePinYin, so both arrays must keep the same length and order. For example,
	 * "知识产权" at index 3 maps to "chanquan".
	 */
	private String[] m_typeName = { "全部", "政策服务", "产研学", "知识产权", "科技金融", "科技人才", "科技服务" };
	private String[] m_typePinYin = { "", "zhengce", "jishu", "chanquan", "jinrong","zhuanjia","fuwu"};
	
	private String[] m_hotName = { "创新创业", "资讯快递", "融资项目", "创业活动"};
	
	@Override
	public int getMainLayout()
	{
		return R.layout.activity_home_search;
	}

	@Override
	protected void initVariables()
	{
		m_listHot = new ArrayList<String>();
		// The adapter keeps this list object, so entries that getHotData appends later are the
		// ones the grid shows.
		m_adapter = new HomeSearchHotAdapter(this, m_listHot, R.layout.activity_guide_gridview_item);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		getViewById(R.id.view_title).setVisibility(View.GONE);
		m_layoutSearchType = (LinearLayout) getViewById(R.id.layout_search_type);
		m_textSearchType = (TextView) getViewById(R.id.text_search_type);
		m_textCancle = (TextView) getViewById(R.id.text_search_cancel);
		m_editSearch = (EditTextWithDel) getViewById(R.id.edit_search);
		m_gridViewHot = (MyGridView) getViewById(R.id.grid_keyword);
		
		m_textCancle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		m_layoutSearchType.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A new popup is built on each tap, sized to the width of the tapped layout and
				// given the label currently shown so it knows the present choice.
				m_popupWindowHomeSearchType = new PopupWindowHomeSearchType(HomeSearchActivity.this, v,
						v.getWidth(), null, m_textSearchType.getText().toString())
				{
					@Override
					public void SelectType(String szType)
					{
						super.SelectType(szType);
						m_textSearchType.setText(szType);
						
						// If no name matches, m_strType keeps its previous value while the label
						// still shows the new text.
						for ( int i = 0; i < m_typeName.length; i++ )
						{
							if( szType.equals(m_typeName[i]) )
							{
								m_strType = m_typePinYin[i];
							}
						}
					}
				};
				m_popupWindowHomeSearchType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
				m_popupWindowHomeSearchType.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss()
					{
					}
				});
				// Drops the popup below the anchor, shifted 30 px left and 1 px down.
				m_popupWindowHomeSearchType.showAsDropDown(v, -30, 1);
			}
		});
		
		m_editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() 
	     {   
	         @Override 
	         public boolean onEditorAction(TextView v, int actionId,  KeyEvent event) 
	         { 
	             // Only the keyboard's search action is handled here. Returning false leaves the
	             // event unconsumed, so the editor's default handling still runs.
	             if (actionId == EditorInfo.IME_ACTION_SEARCH) 
	             {
	            	 InputMethodManager inputMethodManager = (InputMethodManager) 
	            			    getSystemService( HomeSearchActivity.this.INPUT_METHOD_SERVICE);
	            			//隐藏软键盘
	            			inputMethodManager.hideSoftInputFromWindow(HomeSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
	            			 
	                 // An empty keyword only shows a toast and does not navigate; the keyboard is
	                 // already hidden either way.
	                 if( StringUtils.isEmpty(m_editSearch.getText().toString()) )
	                 {
	                	 toast("请填写搜索关键字！");
	                 }
	                 else
	                 {
	                	 Intent intent = new Intent(HomeSearchActivity.this, HomeSearchResultActivity.class);
                		 intent.putExtra("key", m_editSearch.getText().toString());
                		 intent.putExtra("type", m_strType);
                		 jumpActivity(intent);
	                 }
	            	
	             } 
	             return false; 
	         } 
	     });
		
		m_gridViewHot.setAdapter(m_adapter);
		m_gridViewHot.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				 Intent intent = new Intent(HomeSearchActivity.this, HomeSearchResultActivity.class);
        		 // The tapped position indexes straight into m_listHot, so the grid order must
        		 // match the list order.
        		 intent.putExtra("key", m_listHot.get(position));
        		 intent.putExtra("type", m_strType);
        		 jumpActivity(intent);
			}
		});

	}

	@Override
	protected void loadData()
	{
		updateSuccessView();
		
		// Fills the hot list after the success view is shown.
		getHotData();
	}
	
	private void getHotData()
	{
		// Appends without clearing, so a second call would add the four names twice.
		for (int i = 0; i < m_hotName.length; i++)
		{
			m_listHot.add(m_hotName[i]);
		}
	}

}

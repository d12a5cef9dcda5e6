/*
 * Shows a full-width popup list of category entries for one type key, headed by a "全部" entry whose
 * id is empty. Entries come from JSON cached in SetMgr under that key; when the cache is empty the
 * constructor starts FetchFwtservicekind, whose success callback rebuilds the list, caches it and
 * refreshes the adapter. Tapping a row sends the key type+name and the chosen entry to the
 * listener, then closes the popup.
 */
package cn.melsatro.popupwindow;

import android.app.Activity;
import android.app.Service;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.melsatro.R;
import cn.melsatro.adapter.PopupTypeAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IClick;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.KindType;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.viewModel.UtilModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PopupType extends PopupWindow {
	private View m_View;
	private ListView m_listView;
	private Activity m_Context;
	private PopupTypeAdapter m_adapter;
	/**
	 * Entries parsed from the cache, without the leading "全部" entry.
	 */
	private List<KindType> m_listAll = new ArrayList<KindType>();
	/**
	 * Rows the adapter shows: the "全部" entry at index 0, then the entries.
	 */
	private List<KindType> m_lists = new ArrayList<KindType>();
	private IClick m_listenerTemp;
	private String m_type;

	public PopupType(final Activity context, IClick listener, final String kind1, final String type,
					 final String name){
		super(context);
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		m_View = inflater.inflate(R.layout.popupwindow_palace,null);
		// m_type and m_Context are set before any fetch, because FetchFwtservicekind reads both.
		m_type = type;
		m_Context = context;
		m_listenerTemp = listener;

		String szJson = SetMgr.GetString(type,"");
		if(StringUtils.isEmpty(szJson)) {
			FetchFwtservicekind();
			// If nothing has been cached by now, the "[]" default gives an empty list, so only
			// "全部" shows until the fetch callback fills m_lists.
			szJson = SetMgr.GetString(type,"[]");
		}
		m_listAll = JsonUtil.convertJsonToList(szJson, new TypeToken<List<KindType>>(){}.getType());
		// Guards against the converter returning null.
		if(m_listAll!=null)m_lists.addAll(m_listAll);
		KindType entityTemp = new KindType();
		entityTemp.setBase_Name("全部");
		entityTemp.setBase_Id("");
		m_lists.add(0, entityTemp);

		m_listView = m_View.findViewById(R.id.list_view);
		m_adapter = new PopupTypeAdapter(context, m_lists, R.layout.list_item_popupwind_palace);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The listener's key joins type and name, so type "A" and name "B" give "AB".
				m_listenerTemp.onClick(type + name,m_lists.get(i));
				PopupType.this.dismiss();
			}
		});

		// Preselects the first row whose id equals kind1; an empty kind1 picks the "全部" row at
		// index 0.
		for(int i = 0;i<m_lists.size();i++){
			if(kind1.equals(m_lists.get(i).getBase_Id())){
				m_adapter.setSelectItem(i);
				break;
			}
		}

		m_adapter.notifyDataSetChanged();
		setData();
	}

	private void setData() {
		//设置PopupWindow的View
		this.setContentView(m_View);
		//设置PopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置PopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为浅灰色
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		//设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	//获取该类型的类别列表并缓存
	public void FetchFwtservicekind() {
		// Asks for the kinds of m_type with the other two arguments left empty.
		Call<List<KindType>> call = UtilHttpRequest.getIEntrepreneurResource().FetchKindType(m_type, "", "");
		UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew() {

			@Override
            public void onSuccess(ArrayList jsonArray) {
				m_lists.clear();
				List<KindType> list = (List<KindType>)jsonArray;
				m_lists.addAll(list);
				KindType entityTemp = new KindType();
				entityTemp.setBase_Name("全部");
				entityTemp.setBase_Id("");
				m_lists.add(0, entityTemp);
				// Caches only a non-empty result, so an empty reply leaves any earlier cache
				// untouched.
				if (!StringUtils.isEmpty(list)) SetMgr.PutString(m_type, JsonUtil.getJson(list));
				m_adapter.notifyDataSetChanged();
			}
			@Override
            public void onFailure(String string) {
				if (string != null && string.equals(String.valueOf(Cmd.HttpResultEmpty))) {
				}
			}
		});
	}
}

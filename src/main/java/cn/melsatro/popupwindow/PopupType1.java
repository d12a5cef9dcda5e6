/*
 * Shows the same kind of full-width picker popup, but its options come from four fixed string
 * arrays chosen by the type key, with no cache or network. Each option uses its label as both name
 * and id, and a leading entry with an empty id is put at index 0: "不限" for "工作性质", "全部" for the
 * others. Any unknown type falls back to the QYFCHYLB options. Tapping a row reports type+name and
 * the chosen entry to the listener and dismisses the popup.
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
import cn.melsatro.interfaces.IClick;
import cn.melsatro.model.KindType;

import java.util.ArrayList;
import java.util.List;

public class PopupType1 extends PopupWindow {
	private View m_View;
	private ListView m_listView;
	private Activity m_Context;
	private PopupTypeAdapter m_adapter;
	/**
	 * Fixed options for the chosen type, before the leading entry is added.
	 */
	private List<KindType> m_listAll = new ArrayList<KindType>();
	/**
	 * Adapter rows: the leading empty-id entry, then every option of m_listAll.
	 */
	private List<KindType> m_lists = new ArrayList<KindType>();
	private IClick m_listenerTemp;
	private String m_type;
	/**
	 * Option labels for the "企业风采-行业类别" key, also used for any type no case matches.
	 */
	private String[] QYFCHYLB = {"农、林、牧、渔业","制造业","电力、燃气及水的生产和供应业","建筑业","交通运输、仓储和邮政业","信息传输、计算机服务和软件业","批发和零售业","住宿和餐饮业","金融业","房地产业","租赁和商务服务业","科学研究、技术服务和地质勘查业","水利、环境和公共设施管理业","居民服务和其他服务业","教育","卫生、社会保障和社会福利业","文化、体育和娱乐业","公共管理和社会组织","国际组织"};
	/**
	 * Option labels for the "企业所属" key.
	 */
	private String[] QYSS = {"济宁新材料产业园区","金乡经济开发区","济宁食品工业开发区","街镇企业"};
	/**
	 * Option labels for the "人才需求-行业类别" key.
	 */
	private String[] RCXQHYLB = {"销售/客服/市场","财务/人力资源/行政","项目/质量/高级管理","IT/互联网/通信","房产/建筑/物业管理","金融","采购/贸易/交通/物流","生产/制造","传媒/印刷/艺术/设计","咨询/法律/教育/翻译","服务业","能源/环保/农业/科研","兼职/实习/社工/其他"};
	/**
	 * Option labels for the "工作性质" key, whose leading entry is "不限".
	 */
	private String[] GZXZ = {"全职","兼职"};
	public PopupType1(final Activity context, IClick listener, final String kind1, final String type,
					  final String name){
		super(context);
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		m_View = inflater.inflate(R.layout.popupwindow_palace,null);
		m_type = type;
		m_Context = context;
		m_listenerTemp = listener;


		// Switching on a String requires type to be non-null, or it throws NullPointerException.
		switch (type){
			case "企业风采-行业类别":
				for(int i = 0;i<QYFCHYLB.length;i++){
					KindType entityOption = new KindType();
					entityOption.setBase_Name(QYFCHYLB[i]);
					entityOption.setBase_Id(QYFCHYLB[i]);
					m_listAll.add(entityOption);
				}
				if(m_listAll!=null)m_lists.addAll(m_listAll);
				KindType entityTemp = new KindType();
				entityTemp.setBase_Name("全部");
				entityTemp.setBase_Id("");
				m_lists.add(0, entityTemp);
				break;
			case "企业所属":
				for(int i = 0;i<QYSS.length;i++){
					KindType entityOption = new KindType();
					entityOption.setBase_Name(QYSS[i]);
					entityOption.setBase_Id(QYSS[i]);
					m_listAll.add(entityOption);
				}
				if(m_listAll!=null)m_lists.addAll(m_listAll);
				KindType entityTemp1 = new KindType();
				entityTemp1.setBase_Name("全部");
				entityTemp1.setBase_Id("");
				m_lists.add(0, entityTemp1);
				break;
			case "人才需求-行业类别":
				for(int i = 0;i<RCXQHYLB.length;i++){
					KindType entityOption = new KindType();
					entityOption.setBase_Name(RCXQHYLB[i]);
					entityOption.setBase_Id(RCXQHYLB[i]);
					m_listAll.add(entityOption);
				}
				if(m_listAll!=null)m_lists.addAll(m_listAll);
				KindType entityTemp2 = new KindType();
				entityTemp2.setBase_Name("全部");
				entityTemp2.setBase_Id("");
				m_lists.add(0, entityTemp2);
				break;
			case "工作性质":
				for(int i = 0;i<GZXZ.length;i++){
					KindType entityOption = new KindType();
					entityOption.setBase_Name(GZXZ[i]);
					entityOption.setBase_Id(GZXZ[i]);
					m_listAll.add(entityOption);
				}
				if(m_listAll!=null)m_lists.addAll(m_listAll);
				KindType entityTemp3 = new KindType();
				// Only this case labels the empty-id entry "不限" instead of "全部".
				entityTemp3.setBase_Name("不限");
				entityTemp3.setBase_Id("");
				m_lists.add(0, entityTemp3);
				break;
			// Unmatched types build the same list as the first case.
			default:
				for(int i = 0;i<QYFCHYLB.length;i++){
					KindType entityOption = new KindType();
					entityOption.setBase_Name(QYFCHYLB[i]);
					entityOption.setBase_Id(QYFCHYLB[i]);
					m_listAll.add(entityOption);
				}
				if(m_listAll!=null)m_lists.addAll(m_listAll);
				KindType entityTemp4 = new KindType();
				entityTemp4.setBase_Name("全部");
				entityTemp4.setBase_Id("");
				m_lists.add(0, entityTemp4);
				break;
		}

		m_listView = m_View.findViewById(R.id.list_view);
		m_adapter = new PopupTypeAdapter(context, m_lists, R.layout.list_item_popupwind_palace);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The key passed on is type followed by name, so type "工作性质" and name "X" give
				// "工作性质X".
				m_listenerTemp.onClick(type + name,m_lists.get(i));
				PopupType1.this.dismiss();
			}
		});

		// Ids equal labels, so kind1 is a label: with type "工作性质", kind1 "兼职" selects index 2,
		// after "不限" at 0 and "全职" at 1, and an empty kind1 selects index 0.
		for(int i = 0;i<m_lists.size();i++){
			if(kind1.equals(m_lists.get(i).getBase_Id())){
				m_adapter.setSelectItem(i);
				break;
			}
		}

		m_adapter.notifyDataSetChanged();
		setData();
	}

	/**
	 * Must run after m_View is inflated, since it installs that view as the popup's content at
	 * full width and wrapped height.
	 */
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

}

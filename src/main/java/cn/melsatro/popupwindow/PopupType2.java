/*
 * Shows a full-width popup list of kinds for one category key and reports the tapped row to an
 * IClick listener. The constructor reads the category's JSON from SetMgr and starts a server fetch
 * when that cache is empty. It then builds m_lists with a "全部" row (empty id) at index 0 and binds
 * it to the adapter. FetchFwtservicekind's success callback rebuilds the same m_lists in place,
 * re-adds the "全部" row, caches the server rows under the same key and refreshes the adapter. The
 * highlighted row is preset from id1.
 */
package cn.melsatro.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.melsatro.R;
import cn.melsatro.adapter.PopupTypeAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IClick;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.InvestOrgMenu;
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

public class PopupType2 extends PopupWindow {

    private View m_View;
    private Activity m_Context;
    private ListView m_listView;
    private PopupTypeAdapter m_adapter;
    /**
     * Rows parsed from the cached JSON, kept apart from the display list; a later fetch does not
     * update it.
     */
    private List<KindType> m_listAll=new ArrayList<KindType>();
    /**
     * List bound to the adapter; index 0 is the "全部" row, so ListView position i is
     * m_lists.get(i).
     */
    private List<KindType> m_lists = new ArrayList<KindType>();
    private String m_type;
    private IClick m_listenerTemp;

    public PopupType2(final Activity context, IClick listener, String id1,final String type,final String name) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_type = type;
        m_Context = context;
        m_listenerTemp = listener;
        // The category key is also the SetMgr key for its cached JSON array.
        String szJson= SetMgr.GetString(type,"");
        if (StringUtils.isEmpty(szJson)){
            // If the fetch's callback runs before the next line, the cache already holds the new
            // rows; otherwise the "[]" default gives an empty list here, and the rows appear when
            // the callback rebuilds m_lists.
            FetchFwtservicekind();
            szJson= SetMgr.GetString(type,"[]");
        }
        m_listAll = JsonUtil.convertJsonToList(szJson, new TypeToken<List<KindType>>() {}.getType());
        // convertJsonToList may return null, so only a non-null result is copied.
        if (m_listAll != null)
            m_lists.addAll(m_listAll);

        KindType entityTemp = new KindType();
        entityTemp.setBase_Name("全部");
        entityTemp.setBase_Id("");
        // Inserted after the parsed rows so that it sits first; its empty Base_Id is what an id1
        // of "" matches.
        m_lists.add(0,entityTemp);
        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        m_adapter = new PopupTypeAdapter(context, m_lists, R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(m_adapter);
// 添加选择事件监听器（单击事件）
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The listener gets the category key and name joined with no separator (type "T"
                // and name "N" give "TN") plus the KindType at the tapped position, which can be
                // the "全部" row with an empty id.
                m_listenerTemp.onClick(type+name, m_lists.get(position));
                dismiss();
            }

        });
// 为ListView设置默认选择的项
        for (int i = 0; i < m_lists.size(); i++) {
            // id1 must be non-null because equals is called on it; the first row whose Base_Id
            // matches is highlighted, and with no match nothing is preselected.
            if (id1.equals(m_lists.get(i).getBase_Id())) {
                m_adapter.setSelectItem(i);
                break;
            }
        }
        m_adapter.notifyDataSetChanged();
        setData();

    }

    /**
     * Runs as the constructor's last step, after the list and adapter are set up, and makes m_View
     * the popup's content.
     */
    private void setData() {
        // 导入布局
        setContentView(m_View);
        // 设置弹出窗体的宽
        setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 实例化一个ColorDrawable作为背景色
        ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }

    /**
     * Loads the category's rows from the server by m_type, which the constructor sets before
     * calling this.
     */
    public void FetchFwtservicekind()  {

        Call<List<InvestOrgMenu>> call = UtilHttpRequest.getIEntrepreneurResource().FetchInvestOrgMenu(m_type);
        // 调用Model层通用请求方法获取回调数据
        UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // Whatever the constructor showed is cleared, so a success replaces the list
                // instead of appending to it.
                m_lists.clear();
                List<InvestOrgMenu> list=jsonArray;
                for (int i=0;i<list.size();i++){
                    KindType kindType=new KindType();
                    kindType.setBase_Id(list.get(i).getId());
                    kindType.setBase_Name(list.get(i).getName());
                    m_lists.add(kindType);
                }
                // The cache is written before "全部" is inserted, so the stored JSON holds only
                // server rows and the constructor can add the header itself; an empty reply leaves
                // the old cache in place.
                if (!StringUtils.isEmpty(list)){
                    SetMgr.PutString(m_type, JsonUtil.getJson(m_lists));
                }
                KindType kindType=new KindType();
                kindType.setBase_Name("全部");
                kindType.setBase_Id("");
                m_lists.add(0,kindType);
                m_adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String string) {
                if (string!=null &&string.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                }
            }
        });
    }
}

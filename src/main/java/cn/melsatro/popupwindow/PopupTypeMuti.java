/*
 * Shows a filter popup with two single-choice lists, investment type and investment method, plus
 * reset and confirm buttons. Each list starts with a "全部" row with id "0". Each list is built from
 * its SetMgr cache ("TZLX" for types, "TZFS" for methods), or, when that cache is empty, by the
 * success callback of FetchType1 or FetchType2. m_listRFType and m_listRF hold the type entries
 * and their names, and m_listRJType and m_listRJ do the same for methods, so one tapped position
 * indexes both lists of a pair. Taps update the pending name and id fields. Confirm maps "全部" to
 * empty values and passes all four to SelectType, whose empty body leaves the result to an
 * override.
 */
package cn.melsatro.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.adapter.PopupwindowTypeListAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.model.InvestOrgMenu;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.viewModel.UtilModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PopupTypeMuti extends PopupWindow {

    private View m_View;
    private Button m_btnReset;
    private Button m_btnConfirm;
    private ListView m_listViewRF;
    private ListView m_listViewRJ;
    private TextView m_textRJ;
    private TextView m_textRF;
    private PopupwindowTypeListAdapter m_adapterRF;
    private PopupwindowTypeListAdapter m_adapterRJ;
    private Activity m_Context;

    /**
     * Pending type selection: empty until a row is tapped or the preset below matches, and emptied
     * again by reset.
     */
    private String m_strRFType="";
    private String m_strRFTypeId="";
    /**
     * Pending method selection, kept the same way as the type fields.
     */
    private String m_strRJType="";
    private String m_strRJTypeId="";
    /**
     * Names shown by the type and method adapters, index-aligned with m_listRFType and
     * m_listRJType.
     */
    private List<String> m_listRF=new ArrayList<String>();
    private List<String> m_listRJ=new ArrayList<String>();
    /**
     * Entries behind the shown names; index 0 is "全部" with id "0" once either build path has run.
     */
    private List<InvestOrgMenu> m_listRFType=new ArrayList<InvestOrgMenu>();
    private List<InvestOrgMenu> m_listRJType=new ArrayList<InvestOrgMenu>();

    public PopupTypeMuti(final Activity context, View view, float width, String RFTypeId,String RJTypeId) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_project_filtrate, null);
        m_Context=context;
        // Cached JSON arrays for the two menus; an empty string means nothing has been cached yet.
        String szRFJson= SetMgr.GetString("TZLX","");
        String szRJJson= SetMgr.GetString("TZFS","");


        if (StringUtils.isEmpty(szRFJson)){
            // In this branch the constructor adds no type rows itself, so the type list stays
            // empty until FetchType1's success callback fills it.
            FetchType1();
            szRFJson= SetMgr.GetString("TZLX","[]");
        }
        else{
            // The cached JSON must parse to a non-null list, because addAll below receives it
            // directly.
            List<InvestOrgMenu> listRF = JsonUtil.convertJsonToList(szRFJson, new TypeToken<List<InvestOrgMenu>>() {}.getType());
            InvestOrgMenu entityRF=new InvestOrgMenu();
            entityRF.setName("全部");
            entityRF.setId("0");
         // "全部" goes in first, so cached row k is shown at position k+1.
         m_listRFType.add(0,entityRF);
            m_listRFType.addAll(listRF);
            // Names are copied in the same order, so adapter positions line up with m_listRFType.
            for (int i=0;i<m_listRFType.size();i++){
                m_listRF.add(m_listRFType.get(i).getName());
            }
        }

        if (StringUtils.isEmpty(szRJJson)){
            // As with the type list, the method list stays empty in this branch until FetchType2's
            // callback fills it.
            FetchType2();
            szRJJson= SetMgr.GetString("TZFS","[]");
        }
        else{
            List<InvestOrgMenu> listRJ = JsonUtil.convertJsonToList(szRJJson, new TypeToken<List<InvestOrgMenu>>() {}.getType());
            InvestOrgMenu entityRJ=new InvestOrgMenu();
            entityRJ.setName("全部");
            entityRJ.setId("0");
            // Same build as the type branch: "全部" at position 0, cached rows after it.
            m_listRJType.add(0,entityRJ);
            m_listRJType.addAll(listRJ);
            for (int i=0;i<m_listRJType.size();i++){
                m_listRJ.add(m_listRJType.get(i).getName());
            }
        }


        // list_type holds the type list and list_time the method list; their headers are set just
        // below.
        m_listViewRF = (ListView) m_View.findViewById(R.id.list_type);
        m_listViewRJ = (ListView) m_View.findViewById(R.id.list_time);
        m_btnReset=(Button)m_View.findViewById(R.id.btn_reset);
        m_btnConfirm=(Button)m_View.findViewById(R.id.btn_confirm);
        m_textRJ=(TextView)m_View.findViewById(R.id.text_time);
        m_textRF=(TextView)m_View.findViewById(R.id.text_type);
        m_textRF.setText("投资类型");
        m_textRJ.setText("投资方式");
        m_adapterRF = new PopupwindowTypeListAdapter(context, m_listRF, R.layout.list_item_popupwind_palace);
        m_listViewRF.setAdapter(m_adapterRF);
// 添加选择事件监听器（单击事件）
        m_listViewRF.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The entry at the tapped position matches the shown name because both lists were
                // built in the same order.
                m_strRFType=m_listRFType.get(position).getName();
                m_strRFTypeId=m_listRFType.get(position).getId();
                // Only the highlight changes here; nothing is reported until confirm.
                m_adapterRF.setSelectItem(position);
                m_adapterRF.notifyDataSetChanged();
            }
        });
// 为ListView设置默认选择的项
        if(StringUtils.isEmpty(RFTypeId))
            RFTypeId="0";
                // An empty incoming id was turned into "0" above, so by default the "全部" row at
                // index 0 is highlighted. When the list is being filled by a fetch, m_listRFType
                // may still be empty here, and then no row is preselected.
                for (int i = 0; i < m_listRFType.size(); i++) {
                    // Every entry's id must be non-null. Only the id is preset here, and
                    // m_strRFType stays empty until a row is tapped. Confirming without a tap
                    // therefore sends an empty name together with the preset id ("" for 全部).
                    if (m_listRFType.get(i).getId().equals(RFTypeId)) {
                        m_adapterRF.setSelectItem(i);
                        m_strRFTypeId=RFTypeId;
                        break;
                    }
                }
        m_adapterRF.notifyDataSetChanged();

        m_adapterRJ = new PopupwindowTypeListAdapter(context, m_listRJ, R.layout.list_item_popupwind_palace);
        m_listViewRJ.setAdapter(m_adapterRJ);
// 添加选择事件监听器（单击事件）
        m_listViewRJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same handling as the type list, for the method pair.
                m_strRJType=m_listRJType.get(position).getName();
                m_strRJTypeId=m_listRJType.get(position).getId();
                m_adapterRJ.setSelectItem(position);
                m_adapterRJ.notifyDataSetChanged();
            }
        });
// 为ListView设置默认选择的项
        if(StringUtils.isEmpty(RJTypeId))
            RJTypeId="0";

                // Same preset rule as for the type list: an empty RJTypeId becomes "0" and picks
                // the "全部" row.
                for (int i = 0; i < m_listRJType.size(); i++) {
                    if (m_listRJType.get(i).getId().equals(RJTypeId)) {
                        m_adapterRJ.setSelectItem(i);
                        m_strRJTypeId=RJTypeId;
                        break;
                    }
                }

        m_adapterRJ.notifyDataSetChanged();

        // setData makes m_View the content, so the views found above are the ones shown.
        setData();
        m_btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset highlights the "全部" row in both lists and clears all four pending values,
                // so confirming right after sends four empty strings.
                m_adapterRF.setSelectItem(0);
                m_adapterRJ.setSelectItem(0);
                m_adapterRF.notifyDataSetChanged();
                m_adapterRJ.notifyDataSetChanged();
                m_strRFType="";
                m_strRFTypeId="";
                m_strRJType="";
                m_strRJTypeId="";
            }
        });
        m_btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first; SelectType still runs afterwards with the pending
                // values.
                dismiss();
                // A "全部" choice (id "0", tapped or preset) is sent as an empty name and id, the
                // same as no choice.
                if("0".equals(m_strRFTypeId)) {
                    m_strRFType = "";
                    m_strRFTypeId="";
                }
                if("0".equals(m_strRJTypeId)) {
                    m_strRJType = "";
                    m_strRJTypeId="";
                }
                // Arguments go in the order type name, type id, method name, method id.
                SelectType(m_strRFType,m_strRFTypeId,m_strRJType,m_strRJTypeId);
            }
        });
    }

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
     * Empty hook; the chosen values reach the caller only through an override of this method.
     */
    public void SelectType(String szRF,String szRFID ,String szRJ,String szRJID){

    }
    /**
     * Loads entrepreneur kind types for the given name into the type list, without adding a "全部"
     * row. The reply is cached under "TZLX" when name is "RF" and under "TZFS" when it is "RJ";
     * any other name is not cached.
     */
    public void FetchType(final String name) {
        Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource()
                .FetchEntrepreneurKindType(name);
        UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // The reply's rows replace m_listRFType, and their names are added to m_listRF.
                m_listRFType.clear();
                List<InvestOrgMenu>  list =jsonArray;
                m_listRFType.addAll(list);
                for (int i=0;i<m_listRFType.size();i++){
                    m_listRF.add(m_listRFType.get(i).getName());
                }
                if (!StringUtils.isEmpty(list)){
                    if(name.equals("RF"))
                        SetMgr.PutString("TZLX", JsonUtil.getJson(list));
                    else if(name.equals("RJ"))
                        SetMgr.PutString("TZFS", JsonUtil.getJson(list));
                }

                m_adapterRF.notifyDataSetChanged();
                m_adapterRJ.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String string) {
                if (string!=null &&string.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                }
            }
        });
    }

    /**
     * Fetches the "投资类型" menu and builds the type list the way the constructor's cached branch
     * does: "全部" with id "0" first, then the server rows.
     */
    public void FetchType1() {
        Call<List<InvestOrgMenu>> call = UtilHttpRequest.getIEntrepreneurResource()
                .FetchInvestOrgMenu("投资类型");
        UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                m_listRFType.clear();
                List<InvestOrgMenu>  list =jsonArray;
                m_listRFType.addAll(list);
                InvestOrgMenu entityRF=new InvestOrgMenu();
                entityRF.setName("全部");
                entityRF.setId("0");
                m_listRFType.add(0,entityRF);
                for (int i=0;i<m_listRFType.size();i++){
                    m_listRF.add(m_listRFType.get(i).getName());
                }
                // Only the server rows are cached, because the constructor's cached branch inserts
                // the "全部" row itself when it reads TZLX back.
                if (!StringUtils.isEmpty(list)){

                        SetMgr.PutString("TZLX", JsonUtil.getJson(list));
                }

                // Only the type adapter is refreshed. The constructor's preset loop is not run
                // again, so a row preset while the list was still empty stays unhighlighted.
                m_adapterRF.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String string) {
                // Both branches do nothing on failure, so the list stays as the constructor left
                // it, which is empty when the cache was empty.
                if (string!=null &&string.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                }
            }
        });
    }

    /**
     * Same as FetchType1 for "投资方式": it fills m_listRJType and m_listRJ, caches the server rows
     * under "TZFS" and refreshes only the method adapter.
     */
    public void FetchType2() {
        Call<List<InvestOrgMenu>> call = UtilHttpRequest.getIEntrepreneurResource()
                .FetchInvestOrgMenu("投资方式");
        UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                m_listRJType.clear();
                List<InvestOrgMenu>  list =jsonArray;
                m_listRJType.addAll(list);
                InvestOrgMenu entityRJ=new InvestOrgMenu();
                entityRJ.setName("全部");
                entityRJ.setId("0");
                m_listRJType.add(0,entityRJ);
                for (int i=0;i<m_listRJType.size();i++){
                    m_listRJ.add(m_listRJType.get(i).getName());
                }
                if (!StringUtils.isEmpty(list)){
                    SetMgr.PutString("TZFS", JsonUtil.getJson(list));
                }

                m_adapterRJ.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String string) {
                if (string!=null &&string.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                }
            }
        });
    }
}

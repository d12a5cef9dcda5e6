/*
 * Builds a two-list filter popup, one list per category code, with Reset and Confirm buttons. Each
 * list is read from its SetMgr cache key, or fetched through FetchType when that cache is empty,
 * and is shown behind a "全部" row with id "0". The public constructor uses the keys "RF" and "RJ"
 * with the codes "XMFinanceType" and "XMFinanceStep", the same cache entries PopupWindowProject
 * uses for those codes. Row clicks only update the pending choice fields and the highlight.
 * Confirm dismisses the window and hands both choices to SelectType, reporting "全部" as empty
 * strings.
 */
package cn.melsatro.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.melsatro.R;
import cn.melsatro.adapter.PopupwindowTypeListAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.viewModel.UtilModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 项目筛选
 */

public class PopupWindowProjectFiltrate extends PopupWindow {
    private View m_View;
    private ListView m_listViewRF, m_listViewRJ;
    private Button m_btnReset, m_btnConfirm;
    private PopupwindowTypeListAdapter m_adapterRF, m_adapterRJ;
    /**
     * Pending choice of the first list as a name and an id: seeded from SetMgr, replaced on a row
     * click, and emptied by Reset.
     */
    private String m_strRFType = "", m_strRFTypeId = "";
    private String m_strRJType = "", m_strRJTypeId = "";
    private List<String> m_listRF = new ArrayList<>();
    private List<String> m_listRJ = new ArrayList<>();
    /**
     * Entities behind m_listRF and m_listRJ at the same indices, with row 0 being "全部".
     */
    private List<EntrepreneurTypeListEntity> m_listRFType = new ArrayList<>();
    private List<EntrepreneurTypeListEntity> m_listRJType = new ArrayList<>();

    private Activity m_Context;
    /** the cache keys and the category codes of the two lists */
    private String m_szKeyRF, m_szCodeRF, m_szKeyRJ, m_szCodeRJ;

    public PopupWindowProjectFiltrate(final Activity context, View parent, float position,
                                      String RFTypeId, String RJTypeId) {
        this(context, parent, position, "RF", "XMFinanceType", RFTypeId, "RJ", "XMFinanceStep", RJTypeId);
    }

    /**
     * The two lists over the categories of codeRF and codeRJ, cached under keyRF and keyRJ, the
     * choices starting from those kept under key + "Type" and key + "TypeId".
     */
    protected PopupWindowProjectFiltrate(final Activity context, View parent, float position, String keyRF,
                                         String codeRF, String RFTypeId, String keyRJ, String codeRJ, String RJTypeId) {
        super(context);
        // Stored so that FetchType's callback can tell which list a response belongs to and which
        // key to cache it under.
        m_szKeyRF = keyRF;
        m_szCodeRF = codeRF;
        m_szKeyRJ = keyRJ;
        m_szCodeRJ = codeRJ;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_project_filtrate, null);

        m_Context = context;

        String jsonRF = SetMgr.GetString(keyRF, "");
        String jsonRJ = SetMgr.GetString(keyRJ, "");
        // The pending choices start from the saved name and id under key + "Type" and key +
        // "TypeId", e.g. "RFType" and "RFTypeId". The highlighted rows below come from RFTypeId
        // and RJTypeId instead, so the pending choice and the highlight can differ until a row is
        // clicked.
        m_strRFType = SetMgr.GetString(keyRF + "Type", "");
        m_strRFTypeId = SetMgr.GetString(keyRF + "TypeId", "");
        m_strRJType = SetMgr.GetString(keyRJ + "Type", "");
        m_strRJTypeId = SetMgr.GetString(keyRJ + "TypeId", "");
        if (StringUtils.isEmpty(jsonRF)) {
            // An empty cache triggers a fetch for that code, and the re-read with the default "[]"
            // yields an empty list while the key is still unset.
            FetchType(codeRF);
            jsonRF = SetMgr.GetString(keyRF, "[]");
        }
        List<EntrepreneurTypeListEntity> listRF = JsonUtil.convertJsonToList(jsonRF, new TypeToken<List<EntrepreneurTypeListEntity>>() {
        }.getType());

        EntrepreneurTypeListEntity entityRF = new EntrepreneurTypeListEntity();
        entityRF.base_Name = "全部";
        entityRF.base_Id = "0";
        // Row 0 is added first and the cached entities follow it, so m_listRF matches m_listRFType
        // index for index.
        m_listRFType.add(0, entityRF);
        m_listRFType.addAll(listRF);
        for (int i = 0; i < m_listRFType.size(); i++) {
            m_listRF.add(m_listRFType.get(i).base_Name);
        }

        if (StringUtils.isEmpty(jsonRJ)) {
            FetchType(codeRJ);
            jsonRJ = SetMgr.GetString(keyRJ, "[]");
        }
        List<EntrepreneurTypeListEntity> listRJ = JsonUtil.convertJsonToList(jsonRJ, new TypeToken<List<EntrepreneurTypeListEntity>>() {
        }.getType());

        EntrepreneurTypeListEntity entityRJ = new EntrepreneurTypeListEntity();
        entityRJ.base_Name = "全部";
        entityRJ.base_Id = "0";
        m_listRJType.add(0, entityRJ);
        m_listRJType.addAll(listRJ);
        for (int i = 0; i < m_listRJType.size(); i++) {
            m_listRJ.add(m_listRJType.get(i).base_Name);
        }

        m_listViewRF = (ListView) m_View.findViewById(R.id.list_type);
        m_listViewRJ = (ListView) m_View.findViewById(R.id.list_time);
        m_btnReset = (Button) m_View.findViewById(R.id.btn_reset);
        m_btnConfirm = (Button) m_View.findViewById(R.id.btn_confirm);
        m_adapterRF = new PopupwindowTypeListAdapter(context, m_listRF, R.layout.list_item_popupwind_palace);
        m_listViewRF.setAdapter(m_adapterRF);
        m_listViewRF.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click only records and highlights the choice; nothing is reported until
                // Confirm.
                m_strRFType = m_listRFType.get(position).base_Name;
                m_strRFTypeId = m_listRFType.get(position).base_Id;
                m_adapterRF.setSelectItem(position);
                m_adapterRF.notifyDataSetChanged();
            }
        });

        // No incoming id means row 0, because "0" is the id given to the "全部" row. An id that
        // matches no base_Id leaves the selection unset.
        if (StringUtils.isEmpty(RFTypeId)) {
            RFTypeId = "0";
        }
        for (int i = 0; i < m_listRFType.size(); i++) {
            if (m_listRFType.get(i).base_Id.equals(RFTypeId)) {
                m_adapterRF.setSelectItem(i);
                break;
            }
        }
        m_adapterRF.notifyDataSetChanged();

        m_adapterRJ = new PopupwindowTypeListAdapter(context, m_listRJ, R.layout.list_item_popupwind_palace);
        m_listViewRJ.setAdapter(m_adapterRJ);
        m_listViewRJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                m_strRJType = m_listRJType.get(position).base_Name;
                m_strRJTypeId = m_listRJType.get(position).base_Id;
                m_adapterRJ.setSelectItem(position);
                m_adapterRJ.notifyDataSetChanged();
            }
        });
        if (StringUtils.isEmpty(RJTypeId)) {
            RJTypeId = "0";
        }
        for (int i = 0; i < m_listRJType.size(); i++) {
            if (m_listRJType.get(i).base_Id.equals(RJTypeId)) {
                m_adapterRJ.setSelectItem(i);
                break;
            }
        }
        m_adapterRJ.notifyDataSetChanged();

        setData();

        m_btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights "全部" in both lists and clears the pending choices to empty strings,
                // which Confirm reports the same way it reports a "全部" choice.
                m_adapterRF.setSelectItem(0);
                m_adapterRJ.setSelectItem(0);
                m_adapterRF.notifyDataSetChanged();
                m_adapterRJ.notifyDataSetChanged();
                m_strRFType = "";
                m_strRFTypeId = "";
                m_strRJType = "";
                m_strRJTypeId = "";
            }
        });

        m_btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowProjectFiltrate.this.dismiss();
                // A chosen "全部" row becomes an empty name and id, so SelectType receives "" for no
                // filter, e.g. ("", "", name, id) when only the second list has a real choice.
                if (m_strRFType.equals("全部")) {
                    m_strRFType = "";
                    m_strRFTypeId = "";
                }
                if (m_strRJType.equals("全部")) {
                    m_strRJType = "";
                    m_strRJTypeId = "";
                }
                SelectType(m_strRFType, m_strRFTypeId, m_strRJType, m_strRJTypeId);
            }
        });
    }

    /**
     * Called after both lists are filled: a full-width, content-height, focusable window on an
     * opaque light background.
     */
    private void setData() {
        setContentView(m_View);
        // 设置弹出窗体的大小
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Receives the confirmed name and id for each list after the window has been dismissed.
     */
    public void SelectType(String szRFType, String szRFTypeId, String szRJType, String szRJTypeId) {

    }

    /**
     * Fetches the categories of code typeName into its list (after its "全部" row) and caches them
     * under the list's key.
     */
    public void FetchType(final String typeName) {
        //融资分类信息
        final Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurKindType(typeName);
        UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // Any code other than m_szCodeRF is treated as belonging to the second list.
                boolean rf = typeName.equals(m_szCodeRF);
                List<EntrepreneurTypeListEntity> types = rf ? m_listRFType : m_listRJType;
                List<String> names = rf ? m_listRF : m_listRJ;
                // Rows after index 0 are dropped before the response is appended, which keeps "全部"
                // first and keeps the two lists parallel.
                types.subList(1, types.size()).clear();
                names.subList(1, names.size()).clear();
                List<EntrepreneurTypeListEntity> list = jsonArray;
                //初始化融资类型列表
                types.addAll(list);
                for (int i = 0; i < list.size(); i++) {
                    names.add(list.get(i).base_Name);
                }
                if (!StringUtils.isEmpty(list)) {
                    // The response is cached under the list's own key only when
                    // StringUtils.isEmpty reports it as non-empty.
                    SetMgr.PutString(rf ? m_szKeyRF : m_szKeyRJ, JsonUtil.getJson(list));
                }
                // Both adapters are notified, so whichever list received the rows redraws.
                m_adapterRF.notifyDataSetChanged();
                m_adapterRJ.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                if (msg != null && msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                }
            }
        });
    }
}

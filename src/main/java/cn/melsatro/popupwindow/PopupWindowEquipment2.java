/*
 * Builds a two-column filter popup whose lists each start with a "全部" row followed by types parsed
 * from JSON cached in SetMgr under "RF" and "RJ". When a cache is empty, the constructor calls
 * FetchType with a server key, and a successful reply rebuilds the matching column and writes the
 * cache. Taps record the chosen name and id per column, Reset returns both columns to row 0 with
 * empty fields, and Confirm closes the window and hands the four values to SelectType. In each
 * column the entity list and the name list keep the same length and order, since click positions
 * index the entity list.
 */
package cn.melsatro.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class PopupWindowEquipment2 extends PopupWindow {

    private View m_View;
    private Activity m_Context;
    private ListView m_listViewRF;
    private ListView m_listViewRJ;
    private Button m_btnReset;
    private Button m_btnConfirm;

    /**
     * Pending selections per column, first loaded from SetMgr. The RF pair follows the first list
     * and the RJ pair the second.
     */
    private String m_strRFType = "";
    private String m_strRFTypeId = "";
    private String m_strRJType = "";
    private String m_strRJTypeId = "";

    private List<String> m_listRF = new ArrayList<>();
    private List<String> m_listRJ = new ArrayList<>();
    /**
     * Entity lists behind the adapters' name lists: index i of m_listRFType supplies row i of
     * m_listRF, and likewise for RJ.
     */
    private List<EntrepreneurTypeListEntity> m_listRFType = new ArrayList<>();
    private List<EntrepreneurTypeListEntity> m_listRJType = new ArrayList<>();

    private PopupwindowTypeListAdapter m_adapterRF;
    private PopupwindowTypeListAdapter m_adapterRJ;

    public PopupWindowEquipment2(Activity context, View view, float with, String RFTypeId,
                              String RJTypeId) {
        super(context);

        m_View = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popupwindow_equipment2, null);
        m_Context = context;

        String szInfoRF = SetMgr.GetString("RF", "");
        String szInfoRJ = SetMgr.GetString("RJ", "");
        m_strRFType = SetMgr.GetString("RFType", "");
        m_strRFTypeId = SetMgr.GetString("RFTypeId", "");
        m_strRJType = SetMgr.GetString("RJType", "");
        m_strRJTypeId = SetMgr.GetString("RJTypeId", "");

        // With no cached RF text, FetchType is requested and the cache is read again with a "[]"
        // default, so the parse below always gets array text. If nothing is stored yet, the column
        // starts with just "全部" until FetchType's success handler adds the fetched types.
        if (StringUtils.isEmpty(szInfoRF)) {
            FetchType("XMFinanceType");
            szInfoRF = SetMgr.GetString("RF", "[]");
        }
        List<EntrepreneurTypeListEntity> listRF = JsonUtil.convertJsonToList(szInfoRF, new TypeToken<List<EntrepreneurTypeListEntity>>()
        {
        }.getType());

        EntrepreneurTypeListEntity entityRFAll = new EntrepreneurTypeListEntity();
        entityRFAll.base_Name = "全部";
        entityRFAll.base_Id = "0";
        // The "全部" row with id "0" takes index 0, which Reset selects and which FetchType keeps
        // when it clears the rest.
        m_listRFType.add(0, entityRFAll);
        m_listRFType.addAll(listRF);

        for (int i = 0; i < m_listRFType.size(); i++) {
            m_listRF.add(m_listRFType.get(i).base_Name);
        }

        // Same path for the second column, using the XMFinanceStep key and the "RJ" cache.
        if (StringUtils.isEmpty(szInfoRJ)) {
            FetchType("XMFinanceStep");
            szInfoRJ = SetMgr.GetString("RJ", "[]");
        }
        List<EntrepreneurTypeListEntity> listRJ = JsonUtil.convertJsonToList(szInfoRJ, new TypeToken<List<EntrepreneurTypeListEntity>>()
        {
        }.getType());

        EntrepreneurTypeListEntity entityRJAll = new EntrepreneurTypeListEntity();
        entityRJAll.base_Name = "全部";
        entityRJAll.base_Id = "0";
        m_listRJType.add(0, entityRJAll);
        m_listRJType.addAll(listRJ);

        for (int i = 0; i < m_listRJType.size(); i++) {
            m_listRJ.add(m_listRJType.get(i).base_Name);
        }

        m_listViewRF = (ListView) m_View.findViewById(R.id.list_type);
        m_listViewRJ = (ListView) m_View.findViewById(R.id.list_time);
        m_btnReset = (Button) m_View.findViewById(R.id.btn_reset);
        m_btnConfirm = (Button) m_View.findViewById(R.id.btn_confirm);

        m_adapterRF = new PopupwindowTypeListAdapter(context, m_listRF,
                R.layout.list_item_popupwind_palace);
        m_listViewRF.setAdapter(m_adapterRF);
        m_listViewRF.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                m_strRFType = m_listRFType.get(position).base_Name;
                m_strRFTypeId = m_listRFType.get(position).base_Id;
                m_adapterRF.setSelectItem(position);
                m_adapterRF.notifyDataSetChanged();
            }
        });

        // Highlighting is by id: an empty RFTypeId becomes "0" and so selects "全部". This argument
        // decides only the highlight; the pending fields keep their stored values until a tap.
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

        m_adapterRJ = new PopupwindowTypeListAdapter(context, m_listRJ,
                R.layout.list_item_popupwind_palace);
        m_listViewRJ.setAdapter(m_adapterRJ);

        m_listViewRJ.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                m_strRJType = m_listRJType.get(position).base_Name;
                m_strRJTypeId = m_listRJType.get(position).base_Id;
                m_adapterRJ.setSelectItem(position);
                m_adapterRJ.notifyDataSetChanged();
            }

        });

        // Same rule for the second column, using RJTypeId.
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

        m_btnReset.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // Clears both columns' pending name and id pairs; nothing is delivered until
                // Confirm.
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

        m_btnConfirm.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                dismiss();
                // A column whose pending name is "全部" gets an empty name and id, matching what
                // Reset leaves. Example: tapping row 0 gives ("全部", "0"), which becomes ("", "").
                if (m_strRFType.equals("全部"))
                {
                    m_strRFType = "";
                    m_strRFTypeId = "";
                }
                if (m_strRJType.equals("全部"))
                {
                    m_strRJType = "";
                    m_strRJTypeId = "";
                }
                SelectType(m_strRFType, m_strRFTypeId, m_strRJType, m_strRJTypeId);
            }

        });
    }

    /**
     * 设置弹窗信息
     */
    private void setData() {
        // 设置视图
        this.setContentView(m_View);
        // 设置弹出窗体的宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色背景
        ColorDrawable dw = new ColorDrawable(0xFFF5F5F5);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Receives the confirmed names and ids of both columns. Its body is empty here, so the result
     * takes effect only where a class overrides it.
     */
    public void SelectType(String szRFType, String szRFTypeId, String szRJType, String szRJTypeId) {

    }

    /**
     * On success, the fetched types of szKey replace the rows after "全部" in their list. Both
     * adapters are then refreshed.
     */
    public void FetchType(final String szKey) {
        // Builds the request for szKey. The reply goes to the callback below through
        // UtilModel.FetchList, which receives m_Context cast to BaseActivity, so the Activity
        // passed to the constructor must be a BaseActivity.
        Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurKindType(szKey);
        UtilModel.FetchList((BaseActivity) m_Context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // The types of XMFinanceType fill the first list, those of XMFinanceStep the
                // second, each after its "全部" row.
                boolean rf = szKey.equals("XMFinanceType");
                // Any key other than XMFinanceType rebuilds the second column.
                List<EntrepreneurTypeListEntity> types = rf ? m_listRFType : m_listRJType;
                List<String> names = rf ? m_listRF : m_listRJ;
                // Clearing from index 1 keeps the "全部" row, so a repeated reply replaces the rows
                // rather than appending to them. Both lists are cleared and refilled in the same
                // order, which keeps positions aligned.
                types.subList(1, types.size()).clear();
                names.subList(1, names.size()).clear();
                // Example: a reply with three types leaves the chosen entity list and name list at
                // size 4 each.
                List<EntrepreneurTypeListEntity> list = EntrepreneurTypeListEntity.parse(jsonArray);
                for (int i = 0; i < list.size(); i++) {
                    types.add(list.get(i));
                }
                for (int i = 0; i < list.size(); i++) {
                    names.add(list.get(i).base_Name);
                }

                // The result is stored under "RF" or "RJ" only when the list is not empty.
                if (!StringUtils.isEmpty(list)) {
                    if (szKey.equals("XMFinanceType")) {
                        SetMgr.PutString("RF", JsonUtil.getJson(list));
                    } else if (szKey.equals("XMFinanceStep")) {
                        SetMgr.PutString("RJ", JsonUtil.getJson(list));
                    }
                }
                // Both adapters are notified, although only one column's lists changed.
                m_adapterRF.notifyDataSetChanged();
                m_adapterRJ.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String szError) {
                if (szError != null && szError.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                }
            }
        });
    }

}

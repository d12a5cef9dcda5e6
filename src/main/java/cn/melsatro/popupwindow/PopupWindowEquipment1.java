/*
 * Shows a two-column filter popup. The left list holds the three fixed labels from m_arr. The
 * right list holds "全部" followed by categories parsed from JSON cached in SetMgr. Taps on either
 * list update the pending selection fields and the highlighted row. Reset returns both lists to
 * row 0 and clears the fields, and Confirm closes the window and passes the pending values to
 * SelectType. m_listServiceType must be fully built before the service adapter and its click
 * handler are set up, because click positions index that list directly.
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
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.impl.SetMgr;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowEquipment1 extends PopupWindow {

    private View m_View;
    private Activity m_Context;
    private ListView m_listViewState;
    private ListView m_listViewService;
    private Button m_btnReset;
    private Button m_btnConfirm;

    /**
     * Pending selection: seeded from SetMgr, changed by taps and Reset, and read by Confirm. An
     * empty string means no choice, and Confirm also turns "全部" into one.
     */
    private String m_strState = "";
    private String m_strServiceType = "";
    private String m_strServiceTypeId = "";

    private List<String> m_listState = new ArrayList<>();
    private List<String> m_listService = new ArrayList<>();
    private List<EntrepreneurTypeListEntity> m_listServiceType = new ArrayList<>();

    /**
     * Row labels for the left list, copied into m_listState. Index 0 is "全部", which keeps Reset
     * (row 0 plus an empty m_strState) consistent with what Confirm delivers for "全部".
     */
    private String m_arr[] = { "全部", "未出租", "已出租" };

    private PopupwindowTypeListAdapter m_adapterSta;
    private PopupwindowTypeListAdapter m_adapterService;
    /**
     * Prefix of the SetMgr key that holds the cached category JSON for this popup.
     */
    private String m_szCodeId;

    public PopupWindowEquipment1(Activity context, View view, float with, String strState, String strServiceTypeId,String szCodeId) {
        super(context);

        m_View = ((LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popupwindow_project_equipment, null);
        m_Context = context;
        m_szCodeId = szCodeId;

        // The starting selection comes from stored values. The strState and strServiceTypeId
        // arguments only choose the highlighted rows, so confirming without a tap returns the
        // stored values.
        m_strState = SetMgr.GetString("equipState", "");
        m_strServiceType = SetMgr.GetString("equipServiceType", "");
        m_strServiceTypeId = SetMgr.GetString("equipServiceTypeId", "");
        for (int i = 0; i < m_arr.length; i++) {
            m_listState.add(m_arr[i]);
        }

        // The storage key is szCodeId followed by "cyt"; nothing cached yet reads as no categories.
        String szInfo = SetMgr.GetString(szCodeId +"cyt", "");
        if (StringUtils.isEmpty(szInfo)) {
            szInfo = "[]";
        }
        // The "[]" fallback keeps the parser's input as JSON array text when nothing has been
        // cached.
        List<EntrepreneurTypeListEntity> listServiceType = JsonUtil.convertJsonToList(
            szInfo, new TypeToken<List<EntrepreneurTypeListEntity>>()
            {
            }.getType());
        EntrepreneurTypeListEntity entityServiceAll = new EntrepreneurTypeListEntity();
        entityServiceAll.base_Name = "全部";
        entityServiceAll.base_Id = "0";
        // "全部" with id "0" sits at index 0. This keeps positions aligned between
        // m_listServiceType and m_listService, and lets reset select row 0.
        m_listServiceType.add(0, entityServiceAll);
        m_listServiceType.addAll(listServiceType);

        // m_listService mirrors m_listServiceType name by name. Example: two cached entries give a
        // size of 3 for both lists, with "全部" at 0 and the cached names at 1 and 2.
        for (int i = 0; i < m_listServiceType.size(); i++) {
            m_listService.add(m_listServiceType.get(i).base_Name);
        }

        m_listViewState = (ListView) m_View.findViewById(R.id.list_type);
        m_listViewService = (ListView) m_View.findViewById(R.id.list_time);
        m_btnReset = (Button) m_View.findViewById(R.id.btn_reset);
        m_btnConfirm = (Button) m_View.findViewById(R.id.btn_confirm);

        m_adapterSta = new PopupwindowTypeListAdapter(context, m_listState,
            R.layout.list_item_popupwind_palace);
        m_listViewState.setAdapter(m_adapterSta);
        m_listViewState.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                            // Stores the label text itself, so m_strState always holds one of the
                            // m_arr strings after a tap.
                            m_strState = m_listState.get(position);
                            m_adapterSta.setSelectItem(position);
                            m_adapterSta.notifyDataSetChanged();
                        }
        });

        // An empty strState highlights "全部". A value matching no label leaves setSelectItem
        // uncalled, so the adapter keeps whatever selection it starts with.
        if (StringUtils.isEmpty(strState)) {
            strState = "全部";
        }
        for (int i = 0; i < m_listState.size(); i++) {
            if (m_listState.get(i).equals(strState)) {
                m_adapterSta.setSelectItem(i);
                break;
            }
        }
        m_adapterSta.notifyDataSetChanged();

        m_adapterService = new PopupwindowTypeListAdapter(context,
            m_listService, R.layout.list_item_popupwind_palace);
        m_listViewService.setAdapter(m_adapterService);
        m_listViewService.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                        // The position indexes m_listServiceType directly because m_listService
                        // was built from it in the same order.
                        m_strServiceType = m_listServiceType.get(position).base_Name;
                        m_strServiceTypeId = m_listServiceType.get(position).base_Id;
                        m_adapterService.setSelectItem(position);
                        m_adapterService.notifyDataSetChanged();
                    }
            });

        // Matching here is by base_Id, not by name. An empty id falls back to "0", the id given to
        // the "全部" row, so that row is highlighted by default.
        if (StringUtils.isEmpty(strServiceTypeId)) {
            strServiceTypeId = "0";
        }
        for (int i = 0; i < m_listServiceType.size(); i++) {
            if (m_listServiceType.get(i).base_Id.equals(strServiceTypeId)) {
                m_adapterService.setSelectItem(i);
                break;
            }
        }
        m_adapterService.notifyDataSetChanged();

        // setData installs m_View as the content view, so the lists and buttons found above are
        // the ones shown.
        setData();

        m_btnReset.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                        // Reset only changes the pending state; nothing reaches SelectType until
                        // Confirm. Row 0 is "全部" in both lists, which matches the cleared fields.
                        m_adapterSta.setSelectItem(0);
                        m_adapterService.setSelectItem(0);
                        m_adapterSta.notifyDataSetChanged();
                        m_adapterService.notifyDataSetChanged();
                        m_strState = "";
                        m_strServiceType = "";
                        m_strServiceTypeId = "";
                    }
        });

        m_btnConfirm.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                        dismiss();

                        // Mapping "全部" to "" makes a tap on "全部" and a Reset produce the same
                        // arguments. Example: tapping service row 0 sets name "全部" and id "0", and
                        // both become "" here.
                        if (m_strState.equals("全部")) {
                            m_strState = "";
                        }
                        if (m_strServiceType.equals("全部")) {
                            m_strServiceType = "";
                            m_strServiceTypeId = "";
                        }
                        SelectType(m_strState, m_strServiceType, m_strServiceTypeId);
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
     * Receives the confirmed state, category name and category id. Its body is empty here, so the
     * values take effect only where a class overrides it.
     */
    public void SelectType(String szState, String szServiceType,
                           String szServiceTypeId) {

    }

}

/*
 * Shows a paged list of equipment from the server, filtered by area, category, situation and a
 * rental-state/service-field filter, each chosen in a popup. Every choice is stored in SetMgr.
 * setRefresh then reloads the labels through getLoacal, resets the offset and calls
 * FetchEquipmentList, which reads the filters back from SetMgr to build the request. m_index is
 * the row offset of the next page, and m_isRefresh decides whether a result replaces or extends
 * m_listEquipment. initViews also fetches and caches any category list missing from the "cyt"
 * cache. onDestroy empties the nine filter keys, so filters last only while the fragment lives.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.adapter.PopupwindowEquipmentListAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.model.EquipmentEntity;
import cn.melsatro.popupwindow.PopupWindowEntrepreneurArea;
import cn.melsatro.popupwindow.PopupWindowEntrepreneurType;
import cn.melsatro.popupwindow.PopupWindowEquipment1;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class EquipmentFragment extends BaseFragment {
    private MyApplication m_application;

    private PullRefreshListView m_listview;
    private PopupwindowEquipmentListAdapter m_adapterEquipment;
    private List<EquipmentEntity> m_listEquipment;
    /**
     * When true, the next successful result clears m_listEquipment before adding rows. It starts
     * true, is set by setRefresh and is cleared by the first success or by onLoad.
     */
    private boolean m_isRefresh = true;

    private LinearLayout m_layoutArea, m_layoutType, m_layoutSituation, m_layoutState;
    private TextView m_textArea, m_textType, m_textSituation, m_textState;

    /**
     * Each entry is "code,label"; only the code before the comma is used here, to build the cache
     * key code + "cyt".
     */
    private String[] m_szAreaKindtype = {"JSYQFL,仪器分类", "JSFWLY,服务领域", "JSYQXZ,仪器现状"};
    /**
     * m_szSelectId carries the stored category or situation id into the popup. The three area
     * fields are overwritten by FetchEquipmentList from the stored area string before each
     * request.
     */
    private String m_szSelectId = "", m_szProvince = "", m_szCity = "", m_szDistrict = "";
    /**
     * Offset of the next page, advanced by the number of rows received; after two full pages of 10
     * it is 20.
     */
    private int m_index = 0;
    /**
     * Stored rental-state text, loaded by getLoacal and handed to the filter popup as its current
     * value.
     */
    private String m_szEquipState = "";

    /**
     * Service-field id loaded by getLoacal; it goes to the filter popup and is sent as-is with
     * each list request.
     */
    private String m_szServiceTypeId;


    @Override
    public int getMainLayout() {
        return R.layout.activity_technology_equipment;
    }

    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();

        m_listEquipment = new ArrayList<>();
    }

    protected void initViews(Bundle savedInstanceState) {
        // 标签
        m_layoutType = (LinearLayout) getViewById(R.id.layout_type);
        m_layoutArea = (LinearLayout) getViewById(R.id.layout_area);
        m_layoutSituation = (LinearLayout) getViewById(R.id.layout_size);
        m_layoutState = (LinearLayout) getViewById(R.id.layout_base);

        m_textType = (TextView) getViewById(R.id.text_type);
        m_textArea = (TextView) getViewById(R.id.text_area);
        m_textSituation = (TextView) getViewById(R.id.text_size);
        m_textState = (TextView) getViewById(R.id.text_base);

        m_listview = (PullRefreshListView) getViewById(R.id.list_view);

        // Must run after the TextViews above are found, because it writes the stored filter texts
        // into them.
        getLoacal();

        m_adapterEquipment = new PopupwindowEquipmentListAdapter(getActivity(), m_listEquipment, R.layout.list_item_equipment);
        m_listview.setAdapter(m_adapterEquipment);
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Clearing the flag makes the next result append to the list instead of replacing
                // it. m_index keeps its value, so the next page continues from there; at 0 (a
                // refresh that failed) the flag stays, and the first page replaces the old rows.
                m_isRefresh = m_index == 0;
                FetchEquipmentList();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's base_Id is passed to EquipmentActivity as the "id" extra.
                EquipmentEntity model = m_listEquipment.get(position);
                Intent intent = new Intent(getActivity(), EquipmentActivity.class);
                intent.putExtra("id", model.base_Id);
                jumpActivity(intent);
            }
        });

        // 标签 - 地域
        m_layoutArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new popup is built on each tap; its SelectType override receives the chosen
                // province, city and district.
                PopupWindowEntrepreneurArea popupWindowArea = new PopupWindowEntrepreneurArea(getActivity(), v, v.getWidth(), null, "equipmentArea", true) {

                    @Override
                    public void SelectType(String szType, String szDepartment, String szPlace,
                                           String szProvince, String szCity, String szDistrinct) {
                        m_szProvince = szProvince;
                        m_szCity = szCity;
                        m_szDistrict = szDistrinct;
                        // Choosing "全部" at a level clears that level and every level below it. At
                        // province level it also resets the label and both stored area keys.
                        if ("全部".equals(m_szProvince)) {
                            m_szProvince = "";
                            m_szCity = "";
                            m_szDistrict = "";
                            m_textArea.setText("　地域　");
                            SetMgr.PutString("equipmentAreaText", "");
                            SetMgr.PutString("equipmentArea", "");
                        }
                        if ("全部".equals(m_szCity)) {
                            m_szCity = "";
                            m_szDistrict = "";
                        }
                        if ("全部".equals(m_szDistrict)) {
                            m_szDistrict = "";
                        }
                        if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                            SetMgr.PutString("equipmentAreaText", m_szProvince);
                            if (m_szProvince.length() <= 2)
                                m_szProvince = "　" + m_szProvince + "　";
                            m_textArea.setText(m_szProvince);
                        }
                        if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                            SetMgr.PutString("equipmentAreaText", m_szCity);
                            if (m_szCity.length() <= 2)
                                m_szCity = "　" + m_szCity + "　";
                            m_textArea.setText(m_szCity);
                        }
                        if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                            if (m_szDistrict.length() <= 2)
                                m_szDistrict = "　" + m_szDistrict + "　";
                            SetMgr.PutString("equipmentAreaText", m_szDistrict);
                            m_textArea.setText(m_szDistrict);
                        }
                        // Format is "P -C -D -" (names padded as on the label), which
                        // FetchEquipmentList splits on "-" without the padding. If
                        // nothing is chosen this is " - - -", which splits into three blanks. So
                        // indexes 0 to 2 always exist while this format is kept.
                        SetMgr.PutString("equipmentArea", m_szProvince + " -"
                                + m_szCity + " -" + m_szDistrict + " -");
                        // Reloads from offset 0 with the new area before the base popup handles
                        // the choice.
                        setRefresh();
                        super.SelectType(szType, szDepartment, szPlace, szProvince, szCity, szDistrinct);
                    }
                };
                popupWindowArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindowArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(popupWindowArea, v);
            }
        });
        // 标签 - 仪器分类
        m_layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored category id is passed to the popup together with the code "JSYQFL",
                // the same code whose list initViews caches.
                m_szSelectId = SetMgr.GetString("equipmentTypeId", "");
                PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(getActivity(), v, v.getWidth(), null, m_szSelectId, "JSYQFL", "仪器分类") {
                    @Override
                    public void SelectType(String szType, String szID) {
                        super.SelectType(szType, szID);
                        // "全部" resets the label to its default and clears the name and id.
                        // Otherwise the name is stored before any padding, so getLoacal, called by
                        // setRefresh, shows the unpadded name.
                        if (szType.equals("全部")) {
                            m_textType.setText("仪器分类");
                            SetMgr.PutString("equipmentType", "");
                            SetMgr.PutString("equipmentTypeId", "");
                        } else {
                            SetMgr.PutString("equipmentType", szType);
                            if (szType.length() <= 2)
                                szType = "　" + szType + "　";
                            m_textType.setText(szType);
                            SetMgr.PutString("equipmentTypeId", szID);
                        }
                        setRefresh();
                    }
                };
                popupWindowEntrepreneurType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindowEntrepreneurType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(popupWindowEntrepreneurType, v);
            }
        });

        // 标签 - 仪器现状
        m_layoutSituation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the category popup, but with the situation keys and code "JSYQXZ".
                m_szSelectId = SetMgr.GetString("equipmentSituationId", "");
                PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(getActivity(), v, v.getWidth(), null, m_szSelectId, "JSYQXZ", "仪器现状") {
                    @Override
                    public void SelectType(String szType, String szID) {
                        super.SelectType(szType, szID);
                        if (szType.equals("全部")) {
                            m_textSituation.setText("仪器现状");
                            SetMgr.PutString("equipmentSituation", "");
                            SetMgr.PutString("equipmentSituationId", "");
                        } else {
                            // Unlike the category handler, the name is padded before it is stored,
                            // so the stored situation text keeps the full-width spaces.
                            if (szType.length() <= 2)
                                szType = "　" + szType + "　";
                            m_textSituation.setText(szType);
                            SetMgr.PutString("equipmentSituation", szType);
                            SetMgr.PutString("equipmentSituationId", szID);
                        }
                        setRefresh();
                    }
                };
                popupWindowEntrepreneurType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindowEntrepreneurType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(popupWindowEntrepreneurType, v);
            }
        });

        // 标签 - 筛选
        m_layoutState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the current rental state and service-field id, plus code "JSFWLY"
                // for its service-field list.
                PopupWindowEquipment1 popupWindow = new PopupWindowEquipment1(getActivity(), v, v.getWidth(), m_szEquipState, m_szServiceTypeId, "JSFWLY") {
                    @Override
                    public void SelectType(String szRFType, String szRJType, String szRJTypeId) {
                        super.SelectType(szRFType, szRJType, szRJTypeId);
                        // Both parts empty means the filter was cleared. The label text stays "筛选"
                        // either way, and only its colour shows whether a filter is active: tvc6
                        // when cleared, red when set.
                        if (szRFType.equals("") && szRJType.equals("")) {
                            m_textState.setText("筛选");
                            SetMgr.PutString("equipState", "");
                            SetMgr.PutString("equipServiceType", "");
                            SetMgr.PutString("equipServiceTypeId", "");
                            m_textState.setTextColor(getResources().getColor(R.color.tvc6));
                        } else {
                            SetMgr.PutString("equipState", szRFType);
                            SetMgr.PutString("equipServiceType", szRJType);
                            SetMgr.PutString("equipServiceTypeId", szRJTypeId);
                            m_textState.setText("筛选");
                            m_textState.setTextColor(getResources().getColor(R.color.red));
                        }
                        setRefresh();
                    }
                };
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(popupWindow, v);
            }
        });

        // 本地数据判断
        for (int i = 0; i < m_szAreaKindtype.length; i++) {
            String szCodeId = m_szAreaKindtype[i].split(",")[0];
            String json = SetMgr.GetString(szCodeId + "cyt", "");
            if (StringUtils.isEmpty(json)) {
                FetchEntrepreneurType(szCodeId);
            }
        }
    }

    /**
     * Restores the three filter labels from SetMgr, falling back to the default texts when a value
     * is empty. It also reloads m_szEquipState and m_szServiceTypeId, which the filter popup and
     * the request read.
     */
    private void getLoacal() {
        String area = SetMgr.GetString("equipmentAreaText", "");
        String type = SetMgr.GetString("equipmentType", "");
        String situation = SetMgr.GetString("equipmentSituation", "");
        m_szEquipState = SetMgr.GetString("equipState", "");
        m_szServiceTypeId = SetMgr.GetString("equipServiceTypeId", "");
        m_textArea.setText(StringUtils.isEmpty(area) ? "　地域　" : area);
        m_textType.setText(StringUtils.isEmpty(type) ? "仪器分类" : type);
        m_textSituation.setText(StringUtils.isEmpty(situation) ? "仪器现状" : situation);
    }

    /**
     * getLoacal runs first so m_szServiceTypeId is current before the request. Offset 0 with the
     * flag set makes the result replace the list.
     */
    private void setRefresh() {
        getLoacal();
        m_index = 0;
        m_isRefresh = true;
        FetchEquipmentList();
    }


    /**
     * Builds each request from the stored filters rather than from fields, asking for 10 rows
     * starting at m_index.
     */
    private void FetchEquipmentList() {
        // 地域
        String equipmentArea = SetMgr.GetString("equipmentArea", "");
        if (!StringUtils.isEmpty(equipmentArea)) {
            String[] area = equipmentArea.replace('\u3000', ' ').split("-");
            m_szProvince = area[0].trim();
            m_szCity = area[1].trim();
            m_szDistrict = area[2].trim();
        } else {
            m_szProvince = "";
            m_szCity = "";
            m_szDistrict = "";
        }
        String equipmentTypeId = SetMgr.GetString("equipmentTypeId", "");
        String equipmentSituationId = SetMgr.GetString("equipmentSituationId", "");
        // The stored state text is mapped to the code sent to the server: "未出租" gives "0", "已出租"
        // gives "1", and anything else gives an empty value.
        String equipState;
        if ("未出租".equals(SetMgr.GetString("equipState", "")))
            equipState = "0";
        else if ("已出租".equals(SetMgr.GetString("equipState", "")))
            equipState = "1";
        else
            equipState = "";

        Call<List<EquipmentEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEquipmentList(
                m_index, 10, m_szProvince, m_szCity, m_szDistrict,
                equipmentTypeId, equipmentSituationId, equipState, m_szServiceTypeId);
        UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<EquipmentEntity> list = jsonArray;
                // A refresh replaces the rows; an empty refresh clears them in onFailure. After a
                // failed request the previous list stays on screen.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_listEquipment.clear();
                }
                onRefreshComplete();
                setMore(list);
                if (!StringUtils.isEmpty(list)) {
                    m_listEquipment.addAll(list);
                    m_index += list.size();
                }
                m_adapterEquipment.notifyDataSetChanged();
                updateSuccessView();
                CMTool.progressDialogDismiss();
            }

            @Override
            public void onFailure(String string) {
                // For any other error string the list, m_index and the load-more state are left
                // unchanged.
                CMTool.progressDialogDismiss();
                onRefreshComplete();
                updateSuccessView();
                // The HttpResultEmpty code is treated as the end of the data, so load-more is
                // turned off; on a refresh nothing matches the filters.
                if (string != null && string.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_isRefresh) {
                        m_listEquipment.clear();
                        m_adapterEquipment.notifyDataSetChanged();
                    }
                    m_listview.setHasMoreData(false);
                    m_listview.setPullLoadEnabled(false);
                }
            }
        });
    }

    // 获取分类列表并缓存到本地
    public void FetchEntrepreneurType(final String CodeId) {
        Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurKindType(CodeId);
        UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<EntrepreneurTypeListEntity> list = jsonArray;
                if (!StringUtils.isEmpty(list)) {
                    SetMgr.PutString(CodeId + "cyt", JsonUtil.getJson(list));
                }
                updateSuccessView();
            }

            @Override
            public void onFailure(String string) {
                onRefreshComplete();
                updateSuccessView();
                if (string != null && string.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                }
            }
        });
    }

    /**
     * One callback serves both pull-to-refresh and load-more, so both indicators are ended here.
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    @Override
    protected void loadData() {
        FetchEquipmentList();
    }

    /**
     * A full page of 10 or more rows means more may exist, so load-more stays enabled; a shorter
     * page disables it. A null list only marks more data and leaves pull-load as it is.
     */
    private void setMore(List mResult) {
        if (mResult == null) {
            m_listview.setHasMoreData(true);
        } else if (mResult.size() >= 10) {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        } else {
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearLocal();
    }

    private void clearLocal() {
        SetMgr.PutString("equipmentAreaText", "");
        SetMgr.PutString("equipmentArea", "");
        SetMgr.PutString("equipmentType", "");
        SetMgr.PutString("equipmentTypeId", "");
        SetMgr.PutString("equipmentSituation", "");
        SetMgr.PutString("equipmentSituationId", "");
        SetMgr.PutString("equipState", "");
        SetMgr.PutString("equipServiceType", "");
        SetMgr.PutString("equipServiceTypeId", "");
    }

}

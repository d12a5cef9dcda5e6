/*
 * Shows a paged, pull-to-refresh list of incubation spaces fetched from the server, filtered by
 * four category ids and a province/city/district region. Filter state lives in SetMgr keys as well
 * as in fields: each filter popup writes its choice there, then setRefresh calls getLoacal to copy
 * the keys into fields and FetchPlace to request the first page again. FetchPlace either replaces
 * or appends rows, depending on m_bIsRefresh, and advances m_nStartRow by the number of rows
 * received. loadData also caches each category list as JSON under its code key. The
 * ICustomListener passed to the adapter and popups handles contact and favorite actions, and
 * onDestroy wipes the stored category selections.
 */
package cn.melsatro.activity.homePage.entrepreneurship;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.adapter.EntrepreneurAreaListAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.ICustomListener;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.model.EntrepreneurAreaListEntity;
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.model.HidePopEntity;
import cn.melsatro.popupwindow.PopupWindowArea;
import cn.melsatro.popupwindow.PopupWindowFindPlace;
import cn.melsatro.popupwindow.PopupWindowPlaceFiltrate;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 双创孵化
 */
public class SpaceCYTativity extends BaseActivity {
    private MyApplication m_application;
    private PullRefreshListView m_listView;
    private EntrepreneurAreaListAdapter m_adapter;
    private List<EntrepreneurAreaListEntity> m_listPlace;
    /**
     * Offset of the next page sent to the server; it is reset to 0 by setRefresh and grows by the
     * size of each page received.
     */
    private int m_nStartRow = 0;
    /**
     * Page size requested from the server; a page that comes back with fewer rows than this marks
     * the end of the list.
     */
    private int m_nRowCount = 8;
    /**
     * When true, the next successful FetchPlace clears the list before adding rows; when false,
     * rows are appended as the next page.
     */
    private boolean m_bIsRefresh = false;
    private TextView m_textIndustry, m_textMode, m_textScale, m_textArea, m_textStage;
    private LinearLayout m_layoutIndustry,m_layoutStage, m_layoutMode, m_layoutScale, m_layoutArea;
    /**
     * Selected category ids sent with each list request, refreshed from SetMgr by getLoacal; an
     * empty string means no filter for that category.
     */
    private String m_szCBTypeId,m_szCDTypeId,m_szCCTypeId,m_szCETypeId;
    /**
     * Region filter sent with each list request; an empty level means no restriction at that
     * level.
     */
    private String m_szProvince = "", m_szCity = "", m_szDistrict = "";
    /**
     * Search keyword from the launching intent; when non-empty, the filter header is hidden and
     * matches in space names are highlighted.
     */
    public String m_szKey = "";//搜索关键字
    /**
     * Category codes fetched in loadData; FetchType also uses them, by position, to pick the
     * SetMgr key that holds each cached list.
     */
    private String[] m_szTypeId = {"CB", "CE", "CC", "CD"};
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("双创孵化");
        // m_szKey is assigned in initVariables, so this check only sees the keyword if that method
        // has already run.
        if(!StringUtils.isEmpty(m_szKey)){
            getViewById(R.id.layout_head).setVisibility(View.GONE);
        }
        m_listView = getViewById(R.id.list_news);
        // m_adapter is created in initVariables over m_listPlace; later changes to that list reach
        // the screen through notifyDataSetChanged.
        m_listView.setAdapter(m_adapter);
        m_layoutIndustry = getViewById(R.id.layout_industry);
        m_textIndustry = getViewById(R.id.text_industry);
        m_layoutMode = getViewById(R.id.layout_mode);
        m_textMode = getViewById(R.id.text_mode);
        m_layoutStage = getViewById(R.id.layout_invest_type);
        m_textStage = getViewById(R.id.text_invest_type);
        m_layoutScale = getViewById(R.id.layout_money);
        m_textScale = getViewById(R.id.text_money);
        m_layoutArea = getViewById(R.id.layout_area);
        m_textArea = getViewById(R.id.text_area);


        // Pull-down starts again from row 0 and replaces the list; pull-up keeps the current
        // offset and appends the next page.
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Clearing the flag keeps the rows already shown; the request uses the m_nStartRow
                // left by the previous page.
                m_bIsRefresh = false;

                FetchPlace();
            }
        });

        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts a HidePopEntity with "-1" on the default EventBus before leaving, then
                // opens the detail screen with the tapped row's space id under "spaceid".
                EventBus.getDefault().post(new HidePopEntity("-1"));
                EntrepreneurAreaListEntity model = m_listPlace.get(position);
                Intent intent = new Intent(SpaceCYTativity.this, SpaceActivity.class);
                intent.putExtra("spaceid",model.m_szSpaceId);
                jumpActivity(intent);
            }
        });

        m_layoutIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored CB id so the popup can open with the current selection marked.
                m_szCBTypeId = SetMgr.GetString("CBTypeId","");
                PopupWindowFindPlace popupWindow = new PopupWindowFindPlace(SpaceCYTativity.this, view, view.getWidth(), listener, m_szCBTypeId, "CB") {
                    public void SelectType(String szType, String szID) {
                        super.SelectType(szType, szID);
                        // Choosing "全部" resets the label to its default text and clears both CB
                        // keys, which removes the filter on the next refresh.
                        if (szType.equals("全部")) {
                            m_textIndustry.setText("场地分类");
                            SetMgr.PutString("CBType", "");
                            SetMgr.PutString("CBTypeId", "");
                        } else {
                            SetMgr.PutString("CBType", szType);
                            // Names of one or two characters are padded with a full-width space on
                            // each side, so a two-character name becomes four characters wide in
                            // the header cell.
                            if (szType.length() <= 2) {
                                szType = "　" + szType + "　";
                            }
                            m_textIndustry.setText(szType);
                            SetMgr.PutString("CBTypeId", szID);
                        }

                        // The progress dialog opened here is closed by FetchPlace in both its
                        // success and failure callbacks.
                        CMTool.progressDialogShow(SpaceCYTativity.this, "请稍候...", false);
                        setRefresh();

                    }

                };

                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                // The popup is placed one pixel below the header cell in both branches: on API
                // level N exactly, it uses absolute screen coordinates (cell top plus height plus
                // 1); elsewhere it uses showAsDropDown with a y offset of 1.
                int yoff = m_layoutIndustry.getHeight();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    m_layoutIndustry.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    popupWindow.showAtLocation(m_layoutIndustry, Gravity.NO_GRAVITY, 0, y + yoff + 1);
                } else {
                    popupWindow.showAsDropDown(m_layoutIndustry, 0, 1);
                }
            }
        });
        m_layoutMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode shares the CC id, type and popup with the stage cell below, so a choice in
                // either cell changes the same stored filter.
                m_szCCTypeId = SetMgr.GetString("CCTypeId", "");
                PopupWindowFindPlace popupWindow = new PopupWindowFindPlace(SpaceCYTativity.this, view, view.getWidth(), listener, m_szCCTypeId, "CC") {
                    public void SelectType(String szType, String szID) {
                        super.SelectType(szType, szID);
                        if (szType.equals("全部")) {
                            m_textMode.setText("收费类型");
                            SetMgr.PutString("CCType", "");
                            SetMgr.PutString("CCTypeId", "");
                        } else {
                            SetMgr.PutString("CCType", szType);
                            if (szType.length() <= 2) {
                                szType = "　" + szType + "　";
                            }
                            m_textMode.setText(szType);
                            SetMgr.PutString("CCTypeId", szID);
                        }
                        CMTool.progressDialogShow(SpaceCYTativity.this, "请稍候...", false);
                        setRefresh();
                    }

                };

                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                int yoff = m_layoutMode.getHeight();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    m_layoutMode.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    popupWindow.showAtLocation(m_layoutMode, Gravity.NO_GRAVITY, 0, y + yoff + 1);
                } else {
                    popupWindow.showAsDropDown(m_layoutMode, 0, 1);
                }
            }
        });

        m_layoutStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads and writes the same CCType and CCTypeId keys as the mode cell, but updates
                // m_textStage; getLoacal restores both labels from CCType.
                m_szCCTypeId = SetMgr.GetString("CCTypeId", "");
                PopupWindowFindPlace popupWindow = new PopupWindowFindPlace(SpaceCYTativity.this, view, view.getWidth(), listener, m_szCCTypeId, "CC") {
                    public void SelectType(String szType, String szID) {
                        super.SelectType(szType, szID);
                        if (szType.equals("全部")) {
                            m_textStage.setText("收费类型");
                            SetMgr.PutString("CCType", "");
                            SetMgr.PutString("CCTypeId", "");
                        } else {
                            SetMgr.PutString("CCType", szType);
                            if (szType.length() <= 2) {
                                szType = "　" + szType + "　";
                            }
                            m_textStage.setText(szType);
                            SetMgr.PutString("CCTypeId", szID);
                        }
                        CMTool.progressDialogShow(SpaceCYTativity.this, "请稍候...", false);
                        setRefresh();
                    }

                };

                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                int yoff = m_layoutStage.getHeight();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    m_layoutStage.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    popupWindow.showAtLocation(m_layoutStage, Gravity.NO_GRAVITY, 0, y + yoff + 1);
                } else {
                    popupWindow.showAsDropDown(m_layoutStage, 0, 1);
                }
            }
        });
        m_layoutScale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_szCDTypeId = SetMgr.GetString("CDTypeId", "");
                // This popup sets two categories at once, CD and CE, and receives the current ids
                // of both so it can show the existing selection.
                PopupWindowPlaceFiltrate popupWindow = new PopupWindowPlaceFiltrate(SpaceCYTativity.this, view, view.getWidth(), "CD",m_szCETypeId,m_szCDTypeId) {
                    public void SelectType(String szCDType,String szCDTypeId, String szCEType,String szCETypeId) {
                        super.SelectType(szCDType,szCDTypeId, szCEType,szCETypeId);
                        // The filter counts as cleared only when both names come back empty; then
                        // all four CD and CE keys are wiped and the label turns grey.
                        if (szCDType.equals("") && szCEType.equals("")) {
                            m_textScale.setText("筛选");
                            SetMgr.PutString("CEType", "");
                            SetMgr.PutString("CETypeId", "");
                            SetMgr.PutString("CDType", "");
                            SetMgr.PutString("CDTypeId", "");
                            m_textScale.setTextColor(getResources().getColor(R.color.tvc6));
                        } else {
                            SetMgr.PutString("CDType", szCDType);
                            SetMgr.PutString("CDTypeId", szCDTypeId);
                            SetMgr.PutString("CEType", szCEType);
                            SetMgr.PutString("CETypeId", szCETypeId);
                            m_textScale.setText("筛选");
                            // The label text stays "筛选" in both branches; only its colour (red
                            // when a CD or CE filter is set) shows that the filter is active.
                            m_textScale.setTextColor(getResources().getColor(R.color.red));
                        }
                        CMTool.progressDialogShow(SpaceCYTativity.this, "请稍候...", false);
                        setRefresh();
                    }

                };

                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                int yoff = m_layoutScale.getHeight();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    m_layoutScale.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    popupWindow.showAtLocation(m_layoutScale, Gravity.NO_GRAVITY, 0, y + yoff + 1);
                } else {
                    popupWindow.showAsDropDown(m_layoutScale, 0, 1);
                }
            }
        });

        m_layoutArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Region choices go to fields and the "findPlaceArea" key rather than to category
                // keys; the popup is given that key name and the listener argument is null.
                PopupWindowArea popupWindow = new PopupWindowArea(SpaceCYTativity.this, view, view.getWidth(), null, "findPlaceArea", false) {
                    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                        m_szProvince = szProvince;
                        m_szCity = szCity;
                        m_szDistrict = szDistrinct;
                        // "全部" at one level clears that level and every level below it, e.g.
                        // province "全部" empties city and district too and resets the label to
                        // "地域".
                        if ("全部".equals(m_szProvince)) {
                            m_szProvince = "";
                            m_szCity = "";
                            m_szDistrict = "";
                            m_textArea.setText("地域");
                        }
                        if ("全部".equals(m_szCity)) {
                            m_szCity = "";
                            m_szDistrict = "";
                        }
                        if ("全部".equals(m_szDistrict)) {
                            m_szDistrict = "";
                        }
                        // Later checks overwrite earlier ones, so the label shows the most
                        // specific level chosen: with province and city set but no district, the
                        // city is shown.
                        if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                            m_textArea.setText(m_szProvince);
                        }
                        if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                            m_textArea.setText(m_szCity);
                        }
                        if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                            m_textArea.setText(m_szDistrict);
                        }
                        // Stored as "--province-city-district " so getLoacal can split on "-" and
                        // read the levels at indexes 2, 3 and 4.
                        SetMgr.PutString("findPlaceArea", "--" + m_szProvince + "-" + m_szCity + "-" + m_szDistrict + " ");
                        CMTool.progressDialogShow(SpaceCYTativity.this, "请稍候...", false);
                        setRefresh();

                        // The superclass hook runs only after the fields, label, stored key and
                        // refresh request have been handled.
                        super.SelectType(szType,szDepartment, szPlace, szProvince,szCity,szDistrinct);
                    }

                };

                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });

                int yoff = m_layoutArea.getHeight();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    m_layoutArea.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    popupWindow.showAtLocation(m_layoutArea, Gravity.NO_GRAVITY, 0, y + yoff + 1);
                } else {
                    popupWindow.showAsDropDown(m_layoutArea, 0, 1);
                }
            }
        });
    }


    @Override
    public int getMainLayout() {
        return R.layout.fragment_find_place;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        // The keyword is null when the intent carries no "key" extra; the later checks use
        // StringUtils.isEmpty to handle that case.
        m_szKey = getIntent().getStringExtra("key");
        if (m_listPlace == null) {
            m_listPlace = new ArrayList<EntrepreneurAreaListEntity>();
        }

        // The adapter takes the same ICustomListener, so its row actions end up in the switch at
        // the bottom of this class.
        m_adapter = new EntrepreneurAreaListAdapter(this, m_listPlace, R.layout.list_item_enter_like, listener, null);
    }

    @Override
    protected void loadData() {
        // Stored filters are loaded into fields before the first request, so a selection saved
        // earlier still applies to the first page.
        getLoacal();
        FetchPlace();
        // Fires one request per category code; the four requests are separate, and each caches its
        // own result on success.
        for(int i=0;i<m_szTypeId.length;i++){
            FetchType(m_szTypeId[i]);
        }
    }


    /**
     * Fetches the option list for one category code and stores it as JSON in SetMgr under that
     * same code; an empty result leaves any earlier cache in place.
     */
    private void FetchType(final String type) {
        Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurKindType(type);
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<EntrepreneurTypeListEntity> tempList = jsonArray;
                // The position in m_szTypeId decides the key, and the keys equal the codes, so
                // "CE" is stored under "CE".
                if (!StringUtils.isEmpty(tempList)) {
                    if (type.equals(m_szTypeId[0])) {
                        SetMgr.PutString("CB", JsonUtil.getJson(tempList));
                    } else if (type.equals(m_szTypeId[1])) {
                        SetMgr.PutString("CE", JsonUtil.getJson(tempList));
                    } else if (type.equals(m_szTypeId[2])) {
                        SetMgr.PutString("CC", JsonUtil.getJson(tempList));
                    } else if (type.equals(m_szTypeId[3])) {
                        SetMgr.PutString("CD", JsonUtil.getJson(tempList));
                    }
                }

            }

            @Override
            public void onFailure(String errMsg) {

                // A failed category fetch also stops the list's refresh and load spinners, because
                // onRefreshComplete is shared with FetchPlace.
                onRefreshComplete();
                if (errMsg != null && errMsg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                }
            }
        });
    }

    /**
     * Order matters: the stored filters are read first, then the offset and refresh flag are
     * reset, so the request is for row 0 with the new filters and its result replaces the old
     * rows.
     */
    private void setRefresh() {
        getLoacal();
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchPlace();
    }

    /**
     * Copies the stored category ids and region into the fields that FetchPlace sends; the header
     * labels are restored only when a region string has been stored.
     */
    private void getLoacal() {
        String szCBType = SetMgr.GetString("CBType", "");
        m_szCBTypeId = SetMgr.GetString("CBTypeId", "");
        String szCCType = SetMgr.GetString("CCType", "");
        m_szCCTypeId = SetMgr.GetString("CCTypeId", "");
        String szCEType = SetMgr.GetString("CEType", "");
        m_szCETypeId = SetMgr.GetString("CETypeId", "");
        String szCDType = SetMgr.GetString("CDType", "");
        m_szCDTypeId = SetMgr.GetString("CDTypeId", "");
        String szArea = SetMgr.GetString("findPlaceArea","");
        // With no stored region the region fields keep their current values and no label is
        // touched, including the category labels.
        if (szArea != null && !szArea.equals("")) {
            // stored as "--province-city-district "
            String[] szTmp = szArea.split("-");
            // The trailing space keeps five elements after the split, because String.split drops
            // trailing empty strings; e.g. "--A-- " gives ["", "", "A", "", " "], so the city is
            // empty and the district trims to empty.
            m_szProvince=szTmp[2].trim();
            m_szCity=szTmp[3].trim();
            m_szDistrict=szTmp[4].trim();
            // The CB and CC labels show the stored names without the padding that the popups add;
            // the CD branch changes nothing, so the filter label keeps its current text.
            if (!StringUtils.isEmpty(szCBType)) {
                m_textIndustry.setText(szCBType);
            }
            if (!StringUtils.isEmpty(szCCType)) {
                m_textMode.setText(szCCType);
            }
            if (!StringUtils.isEmpty(szCCType)) {
                m_textStage.setText(szCCType);
            }
            if (!StringUtils.isEmpty(szCDType)) {
            }
            if (!StringUtils.isEmpty(m_szProvince)) {
                m_textArea.setText(m_szProvince);
            }
            if (!StringUtils.isEmpty(m_szCity)) {
                m_textArea.setText(m_szCity);
            }
            if (!StringUtils.isEmpty(m_szDistrict)) {
                m_textArea.setText(m_szDistrict);
            }
        }
    }

    /**
     * Clears the eight category keys but not "findPlaceArea" or the cached lists, so a region
     * choice is still there on the next visit.
     */
    private void clearLocal() {
        SetMgr.PutString("CBType", "");
        SetMgr.PutString("CBTypeId", "");
        SetMgr.PutString("CCType", "");
        SetMgr.PutString("CCTypeId", "");
        SetMgr.PutString("CDType", "");
        SetMgr.PutString("CDTypeId", "");
        SetMgr.PutString("CEType", "");
        SetMgr.PutString("CETypeId", "");
    }
    /**
     * Requests one page of m_nRowCount rows starting at m_nStartRow, with the region and all four
     * category ids as filters.
     */
    private void FetchPlace() {
        Call<List<EntrepreneurAreaListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurAreaList(m_nStartRow, m_nRowCount, m_szProvince, m_szCity, m_szDistrict,
                m_szCBTypeId, m_szCETypeId, m_szCCTypeId, m_szCDTypeId);
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<EntrepreneurAreaListEntity> tempList = jsonArray;
                // Only a refresh empties the list; a load-more request keeps the rows already
                // shown and appends to them.
                if (m_bIsRefresh) {
                    m_listPlace.clear();
                }
                m_listPlace.addAll(tempList);
                if (!StringUtils.isEmpty(m_szKey)) {
                    // highlight the key only in the newly appended items
                    int nOffset = m_listPlace.size() - tempList.size();
                    // Only the rows just appended are rewritten: with 8 rows already shown and 8
                    // received, nOffset is 8 and indexes 8 to 15 get the keyword wrapped by
                    // CMTool.SetRedText.
                    for (int i = 0; i < tempList.size(); i++) {
                        m_listPlace.get(nOffset + i).m_szSpaceName = m_listPlace.get(nOffset + i).m_szSpaceName.replace(m_szKey, CMTool.SetRedText(m_szKey));
                    }
                }
                // Advances the offset by the rows actually received, e.g. 0 to 8 after a full
                // page, or 8 to 11 after a page of 3.
                m_nStartRow = m_nStartRow + tempList.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                CMTool.progressDialogDismiss();
                updateSuccessView();
                // A full page (8 rows) keeps load-more enabled; a short page, such as 3 rows,
                // turns it off.
                if (tempList.size() >= m_nRowCount) {
                    m_listView.setHasMoreData(true);
                } else {
                    m_listView.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                CMTool.progressDialogDismiss();
                updateSuccessView();
                onRefreshComplete();
                // The empty-result code on a refresh clears the list, so rows from the previous
                // filters do not stay on screen; other errors leave the list unchanged.
                if (errMsg != null && errMsg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_bIsRefresh) {
                        m_listPlace.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Saves an item under a server category name; without a login it opens the login screen
     * instead and sends no request.
     */
    private void AddFavorite(String szId, String szCategory) {
        if (!m_application.IsLogin()) {
            Intent intent = new Intent(this, LoginActvity.class);
            jumpActivity(intent);
        } else {
            Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().AddFavorite(szId, szCategory, MyApplication.m_szSessionId);
            UtilModel.FetchMap(this, call, new ResultStringCallBack() {

                @Override
                public void onSuccess(Map<String, String> resultData) {
                    if (resultData != null) {
                        String szRet = resultData.get("ret");
                        // The server reply field "ret" decides the toast: "ok" means newly saved,
                        // "exist" means it was already saved, and any other value shows nothing.
                        if (szRet.equals("ok")) {
                            toast("收藏成功");
                        } else if (szRet.equals("exist")) {
                            toast("已经收藏");
                        }

                    }
                }

                @Override
                public void onFailure(String errMsg) {
                }
            });
        }
    }

    /**
     * Stops the pull-down indicator and ends both the refresh and load-more states, so the list
     * can accept the next pull in either direction.
     */
    private void onRefreshComplete() {
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
    }

    /**
     * Handles actions raised by the adapter and filter popups; the action number decides how the
     * object argument is read.
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int nAction, Object object, int position) {
            switch (nAction) {
                // Actions 3 and 2 behave the same: they require a login, then read the object as a
                // numeric string id and pass it to CMTool.jumpContact.
                case 3:
                    if (!((MyApplication) getApplication()).IsLogin()) {
                        Intent intent = new Intent(SpaceCYTativity.this, LoginActvity.class);
                        jumpActivity(intent);
                    } else {
                        String szId = (String) object;
                        CMTool.jumpContact(SpaceCYTativity.this, Long.parseLong(szId));
                    }
                    break;
                case 2:
                    if (!((MyApplication) getApplication()).IsLogin()) {
                        Intent intent = new Intent(SpaceCYTativity.this, LoginActvity.class);
                        jumpActivity(intent);
                    } else {
                        String szId = (String) object;
                        CMTool.jumpContact(SpaceCYTativity.this, Long.parseLong(szId));
                    }
                    break;
                case 4:
                    // "id,type,category"
                    String[] szTmp = ((String) object).split(",");
                    // For action 4 the object is a comma-separated "id,type,category" string; the
                    // type digit picks the favorite category sent to AddFavorite.
                    String szId = szTmp[0].trim();
                    String szType = szTmp[1].trim();
                    String szCategory = szTmp[2].trim();
                    // Types "1" to "4" map to "jrinvest", "xmstartup", "space" and "mooc"; any
                    // other type sends no request.
                    if (szType.equals("1")) {
                        AddFavorite(szId, "jrinvest");
                    } else if (szType.equals("2")) {
                        AddFavorite(szId, "xmstartup");
                    } else if (szType.equals("3")) {
                        AddFavorite(szId, "space");
                    } else if (szType.equals("4")) {
                        AddFavorite(szId, "mooc");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The category selections are cleared after the activity is destroyed, so the next visit
        // starts without category filters.
        clearLocal();
    }
}

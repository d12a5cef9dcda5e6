/*
 * Lists finance projects as a paged, pull-to-refresh list, filtered by industry, scale, finance
 * type/stage and region. Each filter popup writes the chosen name and ID into SetMgr string
 * storage and then calls setRefresh. setRefresh reloads those values through getLoacal and
 * requests the first page again, so the stored keys are the state shared by the popups and the
 * request. loadData applies any stored filters, fetches the first page, and caches the four type
 * lists under short keys. The type selections are wiped in onDestroy.
 */
package cn.melsatro.activity.homePage.kejijr;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.adapter.RZXQAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.ICustomListener;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.EntrepreneurFinanceListEntity;
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.popupwindow.PopupWindowArea;
import cn.melsatro.popupwindow.PopupWindowProject;
import cn.melsatro.popupwindow.PopupWindowProjectFiltrate;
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

/**
 * Fragment whose filter state lives in SetMgr under HLType/HLTypeId, XGType/XGTypeId,
 * RFType/RFTypeId, RJType/RJTypeId and findProjectArea, mirrored into the m_sz fields before each
 * request.
 */
public class KJJRFragment extends BaseFragment {

    private MyApplication m_application;
    private PullRefreshListView m_listView;
    private LinearLayout m_layoutIndustry;
    private TextView m_textIndustry;
    private LinearLayout m_layoutMode;
    private TextView m_textMode;
    private LinearLayout m_layoutStage;
    private TextView m_textStage;
    private LinearLayout m_layoutArea;
    private TextView m_textArea;

    /**
     * Backing list owned by m_adapter. It is cleared on refresh and appended to on load-more, so
     * the adapter must always be built over this same instance.
     */
    private List<EntrepreneurFinanceListEntity> m_listProject;
    private BaseAdapter m_adapter;
    /**
     * Offset of the next page. It grows by the number of rows each response returns and goes back
     * to 0 only in setRefresh.
     */
    private int m_nStartRow = 0;
    /**
     * Page size sent to the server. A response with at least this many rows means more pages may
     * exist.
     */
    private int m_nRowCount = 8;
    /**
     * True means the next successful response replaces the list; false means it is appended.
     * onLoad sets it false and setRefresh sets it true.
     */
    private boolean m_bIsRefresh = false;
    private BaseActivity m_context;
    /**
     * Region filter parts. An empty string means no filter at that level; the "全部" choice is
     * turned into an empty string before a request.
     */
    private String m_szProvince = "";
    private String m_szCity = "";
    private String m_szDistrict = "";
    public String m_szKey = "";

    private String m_szHLTypeId;
    private String m_szRFTypeId;
    private String m_szRJTypeId;
    private String m_szXGTypeId;

    /**
     * Category codes for FetchType. Their order fixes the cache key: index 0 goes to HL, 1 to RF,
     * 2 to RJ and 3 to XG.
     */
    private String[] m_szTypeId = {"XMIndustry", "XMFinanceType", "XMFinanceStep", "XMScale"};

    @Override
    public int getMainLayout() {
        return R.layout.fragment_kjjr;
    }

    @Override
    protected void initVariables() {
        m_context = (BaseActivity) getActivity();
        m_application = (MyApplication) getActivity().getApplication();
        m_szKey = getActivity().getIntent().getStringExtra("key");
        // Creates the list only when it is still null, so a re-run of initVariables keeps the rows
        // already loaded.
        if (m_listProject == null)
            m_listProject = new ArrayList<EntrepreneurFinanceListEntity>();
        m_adapter = new RZXQAdapter(getActivity(), m_listProject, R.layout.item_rzxq);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        m_listView = (PullRefreshListView) getViewById(R.id.list_news);
        m_listView.setAdapter(m_adapter);

        m_layoutIndustry = (LinearLayout) getViewById(R.id.layout_industry);
        m_textIndustry   = (TextView)getViewById(R.id.text_industry);

        m_layoutMode     = (LinearLayout)getViewById(R.id.layout_mode);
        m_textMode       = (TextView)getViewById(R.id.text_mode);

        m_layoutStage    = (LinearLayout)getViewById(R.id.layout_invest_type);
        m_textStage      = (TextView)getViewById(R.id.text_invest_type);

        m_layoutArea     = (LinearLayout)getViewById(R.id.layout_area);
        m_textArea       = (TextView)getViewById(R.id.text_area);

        // Pull-down restarts from row 0 with the stored filters. Pull-up asks for the next page at
        // m_nStartRow with the current filter fields.
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Append mode, so onSuccess adds the new page after the existing rows instead of
                // replacing them.
                m_bIsRefresh = false;
                FetchProject();
            }
        });

        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes m_listProject directly, and the row's base_Id is
                // passed to the detail screen as "id".
                EntrepreneurFinanceListEntity model = m_listProject.get(position);
                Intent intent = new Intent(m_context, RZXQDetailActivity.class);
                intent.putExtra("id", model.base_Id);
                jumpActivity(intent);
            }
        });

        m_layoutIndustry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-reads the stored industry ID so the popup opens with the current selection,
                // even if another popup changed storage since the last getLoacal.
                m_szHLTypeId = SetMgr.GetString("HLTypeId", "");
                PopupWindowProject popupWindowProject = new PopupWindowProject(m_context,
                        v, v.getWidth(), listener, m_szHLTypeId, "XMIndustry") {
                    @Override
                    public void SelectType(String szType, String szID) {
                        super.SelectType(szType, szID);
                        // "全部" resets the label to its default text and empties both stored keys,
                        // which removes the industry filter from the next request.
                        if (szType.equals("全部")) {
                            m_textIndustry.setText("行业领域");
                            SetMgr.PutString("HLType", "");
                            SetMgr.PutString("HLTypeId", "");
                        }else {
                            SetMgr.PutString("HLType", szType);
                            // Names of one or two characters get a full-width space on each side.
                            // A two-character name therefore shows four characters wide.
                            String s = szType.length() <= 2 ? "　" + szType + "　" : szType;
                            m_textIndustry.setText(s);
                            SetMgr.PutString("HLTypeId", szID);
                        }

                        // The progress dialog shown here is dismissed in FetchProject's success
                        // and failure callbacks, which setRefresh triggers on the next line.
                        CMTool.progressDialogShow(m_context, "请稍候...", false);
                        setRefresh();
                    }

                };
                // 设置允许在外点击消失
                popupWindowProject.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                // 设置好参数之后再show
                popupWindowProject.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });

                // The popup opens one pixel below the bar. On API level 24 it is placed at screen
                // coordinates: x is 0 and y is the bar's top plus its height plus 1. On other
                // versions it is a drop-down with a 1 px vertical offset.
                int yoff = m_layoutIndustry.getHeight();
                // 解决兼容问题
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    m_layoutIndustry.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    popupWindowProject.showAtLocation(m_layoutIndustry, Gravity.NO_GRAVITY, 0, y + yoff + 1);//此时y为底部的位置
                } else {
                    popupWindowProject.showAsDropDown(m_layoutIndustry, 0, 1);
                }
            }
        });

        m_layoutMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as the industry filter, but for the XMScale category under the XG
                // keys, with "项目规模" as the default label.
                m_szXGTypeId = SetMgr.GetString("XGTypeId", "");
                PopupWindowProject popupWindowProject = new PopupWindowProject(m_context,
                        v, v.getWidth(), listener, m_szXGTypeId, "XMScale") {
                    @Override
                    public void SelectType(String szType, String szID) {
                        super.SelectType(szType, szID);
                        if (szType.equals("全部")) {
                            m_textMode.setText("项目规模");
                            SetMgr.PutString("XGType", "");
                            SetMgr.PutString("XGTypeId", "");
                        }else {
                            SetMgr.PutString("XGType", szType);
                            String s = szType.length() <= 2 ? "　" + szType + "　" : szType;
                            m_textMode.setText(s);
                            SetMgr.PutString("XGTypeId", szID);
                        }

                        CMTool.progressDialogShow(m_context, "请稍候...", false);
                        setRefresh();
                    }

                };
                // 设置允许在外点击消失
                popupWindowProject.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                // 设置好参数之后再show
                popupWindowProject.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });

                int yoff = m_layoutMode.getHeight();
                // 解决兼容问题
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    m_layoutMode.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    popupWindowProject.showAtLocation(m_layoutMode, Gravity.NO_GRAVITY, 0, y + yoff + 1);//此时y为底部的位置
                } else {
                    popupWindowProject.showAsDropDown(m_layoutMode, 0, 1);
                }
            }
        });

        m_layoutStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_szRJTypeId = SetMgr.GetString("RJTypeId", "");
                // The RF ID comes from the field last filled by getLoacal, while the RJ ID is
                // re-read from storage just above. Both show the popup's current choices.
                PopupWindowProjectFiltrate popupWindow = new PopupWindowProjectFiltrate(m_context, v, v.getWidth(), m_szRFTypeId, m_szRJTypeId) {
                    @Override
                    public void SelectType(String szRFType, String szRFTypeId, String szRJType, String szRJTypeId) {
                        super.SelectType(szRFType, szRFTypeId, szRJType, szRJTypeId);
                        // Both names empty means nothing is chosen in either category, so all four
                        // RF/RJ keys are cleared and the label turns tvc6.
                        if (szRFType.equals("") && szRJType.equals("")) {
                            m_textStage.setText("其他");
                            SetMgr.PutString("RJType", "");
                            SetMgr.PutString("RJTypeId", "");
                            SetMgr.PutString("RFType", "");
                            SetMgr.PutString("RFTypeId", "");
                            m_textStage.setTextColor(getResources().getColor(R.color.tvc6));
                        }else {
                            SetMgr.PutString("RFType", szRFType);
                            SetMgr.PutString("RFTypeId", szRFTypeId);
                            SetMgr.PutString("RJType", szRJType);
                            SetMgr.PutString("RJTypeId", szRJTypeId);
                            m_textStage.setText("其他");
                            // The label text stays "其他" in both branches; only its colour changes,
                            // red while any RF or RJ choice is stored.
                            m_textStage.setTextColor(getResources().getColor(R.color.red));
                        }

                        CMTool.progressDialogShow(m_context, "请稍候...", false);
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
                    popupWindow.showAtLocation(m_layoutStage, Gravity.NO_GRAVITY, 0, y + yoff + 1);// 此时y为底部的位置
                } else {
                    popupWindow.showAsDropDown(m_layoutStage, 0, 1);
                }
            }
        });

        m_layoutArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PopupWindowArea popupWindowArea = new PopupWindowArea(m_context, v, v.getWidth(),
                        null, "findProjectArea", false) {

                    @Override
                    public void SelectType(String szType, String szDepartment,
                                           String szPlace, String szProvince, String szCity, String szDistrinct) {
                        // Province, city and district are copied first, then "全部" at a level
                        // clears that level and every level below it. For example, a province with
                        // "全部" as city leaves city and district empty.
                        m_szProvince = szProvince;
                        m_szCity = szCity;
                        m_szDistrict = szDistrinct;
                        // Province "全部" also resets the label to its default, because none of the
                        // three setText checks below will match.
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
                        // The checks run from broad to narrow and each overwrites the label, so
                        // the label ends on the most specific non-empty level.
                        if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                            m_textArea.setText(m_szProvince);
                        }
                        if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                            m_textArea.setText(m_szCity);
                        }
                        if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                            m_textArea.setText(m_szDistrict);
                        }

                        // Stored as "--" + province + "-" + city + "-" + district + " ". With all
                        // parts empty this is "---- ", which getLoacal splits back into five
                        // pieces.
                        SetMgr.PutString("findProjectArea", "--" + m_szProvince + "-" + m_szCity
                                + "-" + m_szDistrict + " ");

                        CMTool.progressDialogShow(m_context, "请稍候...", false);
                        setRefresh();
                        // The superclass SelectType runs only after the fields, label and storage
                        // are updated and the refresh has started.
                        super.SelectType(szType, szDepartment, szPlace, szProvince, szCity, szDistrinct);
                    }

                };
                // 设置允许在外点击消失
                popupWindowArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                // 设置好参数之后再show
                popupWindowArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });

                int yoff = m_layoutArea.getHeight();
                // 解决兼容问题
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    m_layoutArea.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    popupWindowArea.showAtLocation(m_layoutArea, Gravity.NO_GRAVITY, 0, y + yoff + 1);//此时y为底部的位置
                } else {
                    popupWindowArea.showAsDropDown(m_layoutArea, 0, 1);
                }

            }
        });


    }

    @Override
    protected void loadData() {
        // Stored filters are loaded into the fields first, so the first page request already uses
        // the selections kept from earlier.
        getLoacal();
        FetchProject();
        // One request per category code. The four callbacks are independent and may finish in any
        // order.
        for (int i = 0; i < m_szTypeId.length; i++) {
            FetchType(m_szTypeId[i]);
        }
    }

    /**
     * Caches one category's option list as JSON under its short key. An empty or failed response
     * leaves any earlier cached value in place.
     */
    private void FetchType(String type) {
        Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurKindType(type);
        UtilModel.FetchList(m_context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<EntrepreneurTypeListEntity> list = jsonArray;
                if (!StringUtils.isEmpty(list)) {
                    // The type string is matched against m_szTypeId by position, so reordering
                    // that array changes which key each list is written to.
                    if (type.equals(m_szTypeId[0])) {
                        SetMgr.PutString("HL", JsonUtil.getJson(list));
                    }else if (type.equals(m_szTypeId[1])) {
                        SetMgr.PutString("RF", JsonUtil.getJson(list));
                    }else if (type.equals(m_szTypeId[2])) {
                        SetMgr.PutString("RJ", JsonUtil.getJson(list));
                    }else if (type.equals(m_szTypeId[3])) {
                        SetMgr.PutString("XG", JsonUtil.getJson(list));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed type request also ends the list's refresh and load indicators.
                onRefreshComplete();
                if (msg != null && msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                }
            }
        });
    }
    /**
     * Order matters. Filters are reloaded from storage, the offset is reset and replace mode is
     * set, all before the request is built from those fields.
     */
    private void setRefresh() {
        getLoacal();
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchProject();
    }

    /**
     * No-op callback handed to each PopupWindowProject; selections are handled in the SelectType
     * overrides instead.
     */
    private ICustomListener listener = new ICustomListener(){

        @Override
        public void onCustomListener(int type, Object data, int position) {

        }};

    /**
     * Empties the eight type keys, so the next screen starts with no industry, scale, RF or RJ
     * filter.
     */
    private void clearLocal() {

        SetMgr.PutString("HLType", "");
        SetMgr.PutString("HLTypeId", "");
        SetMgr.PutString("RFType", "");
        SetMgr.PutString("RFTypeId", "");
        SetMgr.PutString("RJType", "");
        SetMgr.PutString("RJTypeId", "");
        SetMgr.PutString("XGType", "");
        SetMgr.PutString("XGTypeId", "");

    }

    /**
     * Copies stored IDs into the request fields and restores labels from stored names. Label
     * restoring runs only when a non-empty area string is stored.
     */
    private void getLoacal() {
        String szHLType = SetMgr.GetString("HLType", "");
        m_szHLTypeId    = SetMgr.GetString("HLTypeId", "");

        String szXGType = SetMgr.GetString("XGType", "");
        m_szXGTypeId    = SetMgr.GetString("XGTypeId", "");

        String szRJType = SetMgr.GetString("RJType", "");
        m_szRJTypeId    = SetMgr.GetString("RJTypeId", "");

        String szRFType = SetMgr.GetString("RFType", "");
        m_szRFTypeId    = SetMgr.GetString("RFTypeId", "");

        // Missing keys read as "" through the default, so an empty value means no area was ever
        // chosen.
        String szArea = SetMgr.GetString("findProjectArea", "");
        if (szArea != null && !szArea.equals("")) {
            // For "--P-C-D " split("-") gives ["", "", "P", "C", "D "], so indexes 2 to 4 hold the
            // parts and trim drops the trailing space. That space keeps a fifth element when the
            // district is empty, since split drops only trailing empty strings.
            String[] split = szArea.split("-");
            m_szProvince = split[2].trim();
            m_szCity = split[3].trim();
            m_szDistrict = split[4].trim();

            if (!StringUtils.isEmpty(szHLType)) {
                m_textIndustry.setText(szHLType);
            }
            if (!StringUtils.isEmpty(szXGType)) {
                m_textMode.setText(szXGType);
            }
            if (!StringUtils.isEmpty(szRJType)) {
            }

            // As in the area popup, each non-empty level overwrites the label, so the most
            // specific stored level is shown.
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
     * Requests m_nRowCount rows from m_nStartRow with every current filter field. Callers must set
     * the fields, offset and m_bIsRefresh first.
     */
    private void FetchProject() {
        Call<List<EntrepreneurFinanceListEntity>> call = UtilHttpRequest.getIEntrepreneurResource()
                .FetchEntrepreneurFinanceList(m_nStartRow, m_nRowCount,
                        m_szProvince, m_szCity, m_szDistrict, m_szHLTypeId, m_szXGTypeId,
                        m_szRFTypeId, m_szRJTypeId, "");
        UtilModel.FetchList(m_context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<EntrepreneurFinanceListEntity> list = jsonArray;
                // In replace mode the old rows are cleared only after a response arrives, so the
                // list stays filled while the request is pending.
                if (m_bIsRefresh)
                    m_listProject.clear();
                m_listProject.addAll(list);
                // Example: a first page of 8 rows moves the offset to 8 and sets hasMoreData true.
                // A following page of 3 moves it to 11 and sets hasMoreData false.
                m_nStartRow += list.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                CMTool.progressDialogDismiss();
                updateSuccessView();
                // A full page allows another load-more; a short page stops it.
                if (list.size() >= m_nRowCount) {
                    m_listView.setHasMoreData(true);
                } else {
                    m_listView.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                CMTool.progressDialogDismiss();
                updateSuccessView();
                onRefreshComplete();
                // The HttpResultEmpty message clears the list only in replace mode. A new filter
                // with no matches thus shows an empty list, while an empty load-more keeps the
                // rows already shown.
                if (msg != null && msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_bIsRefresh) {
                        m_listProject.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Stops the pull-down spinner and ends both the refresh and load states, whichever one was
     * active.
     */
    private void onRefreshComplete() {
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Type selections are removed when the fragment is destroyed, so they carry over between
        // loads only while the fragment exists.
        clearLocal();
    }
}

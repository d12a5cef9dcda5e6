/*
 * Shows a paged list of financing projects that the user can narrow by industry, project scale, a
 * two-part filter and region. Each filter choice is written to SetMgr, then setRefresh reads all
 * of them back through getLoacal into the fields that FetchProject sends, resets paging and bumps
 * a refresh counter. FetchProject appends one page per reply, or replaces the list when a refresh
 * is pending, and drops replies made stale by a later refresh. loadData also fetches four category
 * lists and caches them as JSON in SetMgr. onDestroy erases the stored type choices but not the
 * stored area.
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
import cn.melsatro.adapter.FindProjectAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.ICustomListener;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.EntrepreneurFinanceListEntity;
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.model.HidePopEntity;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 科技金融找项目页
 */
public class ProjectActivity extends BaseActivity {
    private PullRefreshListView m_listView;
    private FindProjectAdapter m_adapter;
    //项目数据源
    private List<EntrepreneurFinanceListEntity> m_listProject;
    //分页
    private int m_nStartRow = 0;
    /**
     * Page size sent to the server; a reply shorter than this tells the list view there is no more
     * data.
     */
    private int m_nRowCount = 8;
    /**
     * Set by setRefresh so the next successful reply clears the list before adding rows; any reply
     * to the current fetch resets it to false.
     */
    private boolean m_bIsRefresh = false;
    // Counts the refreshes; the reply to a request sent before the latest refresh is dropped.
    private int m_nRefreshCount = 0;
    private MyApplication m_application;

    private LinearLayout m_layoutIndustry;
    private TextView m_textIndustry;
    private LinearLayout m_layoutMode;
    private TextView m_textMode;
    private LinearLayout m_layoutStage;
    private TextView m_textStage;
    private LinearLayout m_layoutArea;
    private TextView m_textArea;
    /**
     * Type ids sent as filters by FetchProject, refreshed from the SetMgr keys HLTypeId, XGTypeId,
     * RFTypeId and RJTypeId by getLoacal.
     */
    private String m_szHLTypeId;
    private String m_szXGTypeId;
    private String m_szRFTypeId;
    private String m_szRJTypeId;

    /**
     * Region filter; empty strings mean no restriction at that level, and the three are persisted
     * together under the findProjectArea key.
     */
    private String m_szProvince = "", m_szCity = "", m_szDistrict = "";
    /**
     * Passed in the launching intent as "key"; when non-empty the header layout is hidden.
     */
    public String m_szKey = "";

    /**
     * Category codes fetched in loadData; their order matters, because FetchType maps index 0 to 3
     * onto the cache keys HL, RF, RJ and XG.
     */
    private String[] m_szTypeId = new String[]{"XMIndustry", "XMFinanceType", "XMFinanceStep", "XMScale"};

    /**
     * Handed to the single-choice popups; it takes no action when called.
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int code, Object data, int position) {

        }
    };


    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_szKey = getIntent().getStringExtra("key");

        if (m_listProject == null)
            m_listProject = new ArrayList<EntrepreneurFinanceListEntity>();

        m_adapter = new FindProjectAdapter(this, m_listProject, R.layout.list_item_enter_like);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("科技金融");

        // A non-empty key hides the header; the list and the filters stay usable.
        if (!StringUtils.isEmpty(m_szKey)) {
            View head = getViewById(R.id.layout_head);
            head.setVisibility(View.GONE);
        }

        m_listView = (PullRefreshListView) getViewById(R.id.list_news);
        m_listView.setAdapter(m_adapter);

        m_layoutIndustry = (LinearLayout) getViewById(R.id.layout_industry);
        m_textIndustry = (TextView) getViewById(R.id.text_industry);
        m_layoutMode = (LinearLayout) getViewById(R.id.layout_mode);
        m_textMode = (TextView) getViewById(R.id.text_mode);
        m_layoutStage = (LinearLayout) getViewById(R.id.layout_invest_type);
        m_textStage = (TextView) getViewById(R.id.text_invest_type);
        m_layoutArea = (LinearLayout) getViewById(R.id.layout_area);
        m_textArea = (TextView) getViewById(R.id.text_area);

        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // While a refresh is in flight its reply replaces the rows and ends the load too.
                if (!m_bIsRefresh) {
                    FetchProject();
                }
            }
        });

        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts a HidePopEntity with "-1" on the EventBus before opening the detail page,
                // passing the row's base_Id as "id".
                EventBus.getDefault().post(new HidePopEntity("-1"));
                EntrepreneurFinanceListEntity model = m_listProject.get(position);
                Intent intent = new Intent(ProjectActivity.this, FinancingActivity.class);
                intent.putExtra("id", model.base_Id);
                jumpActivity(intent);
            }
        });

        m_layoutIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the stored id so that the popup opens with the current choice
                // highlighted.
                m_szHLTypeId = SetMgr.GetString("HLTypeId", "");
                PopupWindowProject popupWindowProject = new PopupWindowProject(ProjectActivity.this, view, view.getWidth(), listener, m_szHLTypeId, "XMIndustry") {
                    @Override
                    public void SelectType(String type, String id) {
                        super.SelectType(type, id);
                        // "全部" clears both the stored name and id, so the next fetch sends an
                        // empty industry id, and the label goes back to its default text.
                        if (type.equals("全部")) {
                            m_textIndustry.setText("行业领域");
                            SetMgr.PutString("HLType", "");
                            SetMgr.PutString("HLTypeId", "");
                        } else {
                            // The unpadded name is stored; only the label is padded. A
                            // two-character name gets one full-width space (U+3000) on each side,
                            // giving a four-character label.
                            SetMgr.PutString("HLType", type);
                            if (type.length() <= 2)
                                type = "\u3000" + type + "\u3000";
                            m_textIndustry.setText(type);
                            SetMgr.PutString("HLTypeId", id);
                        }

                        // Blocks the screen with a progress dialog that FetchProject's reply
                        // dismisses.
                        CMTool.progressDialogShow(ProjectActivity.this, "请稍候...", false);
                        setRefresh();
                    }
                };
                popupWindowProject.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.transparent));
                popupWindowProject.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                int yoff = m_layoutIndustry.getHeight();
                // On API level 24 only, the popup is placed from the anchor's screen position: y
                // plus the anchor height plus 1 pixel, at x 0. Every other level drops it below
                // the anchor with a 1-pixel offset.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    m_layoutIndustry.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    popupWindowProject.showAtLocation(m_layoutIndustry, Gravity.NO_GRAVITY, 0, y + yoff + 1);
                } else {
                    popupWindowProject.showAsDropDown(m_layoutIndustry, 0, 1);
                }
            }
        });

        m_layoutMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_szXGTypeId = SetMgr.GetString("XGTypeId", "");
                // Same flow as the industry filter, but it uses the XMScale category and the XG
                // keys for project scale.
                PopupWindowProject popupWindowProject = new PopupWindowProject(ProjectActivity.this, view, view.getWidth(), listener, m_szXGTypeId, "XMScale") {
                    @Override
                    public void SelectType(String type, String id) {
                        super.SelectType(type, id);
                        if (type.equals("全部")) {
                            m_textMode.setText("项目规模");
                            SetMgr.PutString("XGType", "");
                            SetMgr.PutString("XGTypeId", "");
                        } else {
                            SetMgr.PutString("XGType", type);
                            if (type.length() <= 2)
                                type = "\u3000" + type + "\u3000";
                            m_textMode.setText(type);
                            SetMgr.PutString("XGTypeId", id);
                        }

                        CMTool.progressDialogShow(ProjectActivity.this, "请稍候...", false);
                        setRefresh();
                    }
                };
                popupWindowProject.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.transparent));
                popupWindowProject.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
                    popupWindowProject.showAtLocation(m_layoutMode, Gravity.NO_GRAVITY, 0, y + yoff + 1);
                } else {
                    popupWindowProject.showAsDropDown(m_layoutMode, 0, 1);
                }
            }
        });

        m_layoutStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the RJ id is re-read here; the RF id comes from the last getLoacal, which
                // ran during the previous load or refresh.
                m_szRJTypeId = SetMgr.GetString("RJTypeId", "");
                PopupWindowProjectFiltrate popupWindow = new PopupWindowProjectFiltrate(ProjectActivity.this, view, view.getWidth(), m_szRFTypeId, m_szRJTypeId) {
                    @Override
                    public void SelectType(String type1, String id1, String type2, String id2) {
                        super.SelectType(type1, id1, type2, id2);
                        // Two empty names mean the user cleared both parts, so all four RF and RJ
                        // keys are emptied and the label goes back to the tvc6 color. Any
                        // selection turns it red, but the text always stays "筛选".
                        if (type1.equals("") && type2.equals("")) {
                            m_textStage.setText("筛选");
                            SetMgr.PutString("RJType", "");
                            SetMgr.PutString("RJTypeId", "");
                            SetMgr.PutString("RFType", "");
                            SetMgr.PutString("RFTypeId", "");
                            m_textStage.setTextColor(getResources().getColor(R.color.tvc6));
                        } else {
                            SetMgr.PutString("RFType", type1);
                            SetMgr.PutString("RFTypeId", id1);
                            SetMgr.PutString("RJType", type2);
                            SetMgr.PutString("RJTypeId", id2);
                            m_textStage.setText("筛选");
                            m_textStage.setTextColor(getResources().getColor(R.color.red));
                        }


                        CMTool.progressDialogShow(ProjectActivity.this, "请稍候...", false);
                        setRefresh();
                    }
                };
                popupWindow.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.transparent));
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

        m_layoutArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupWindowArea pop = new PopupWindowArea(ProjectActivity.this, view,
                        view.getWidth(), null, "findProjectArea", false) {


                    @Override
                    public void SelectType(String currentType, String szDepartmentName, String szPlaceName, String szProvince, String szCity, String szDistrinct) {

                        // The area callback never calls the shown clearing logic for lower levels
                        // on its own; instead a "全部" at one level empties that level and every
                        // level below it.
                        m_szProvince = szProvince;
                        m_szCity = szCity;
                        m_szDistrict = szDistrinct;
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

                        // The label ends up showing the most specific level that is set, because
                        // each later check overwrites it: with province A and city B, it reads B.
                        if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                            m_textArea.setText(m_szProvince);
                        }

                        if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                            m_textArea.setText(m_szCity);
                        }
                        if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                            m_textArea.setText(m_szDistrict);
                        }

                        // Saves the region as "--" + province + "-" + city + "-" + district + " ".
                        // getLoacal splits this on "-" and reads indexes 2 to 4. The trailing
                        // space keeps the district slot present when it is empty: "--A-- " splits
                        // into "", "", "A", "", " ", whereas without the space, split would drop
                        // the trailing empty strings.
                        SetMgr.PutString("findProjectArea", "--" + m_szProvince + "-" + m_szCity
                                + "-" + m_szDistrict + " ");

                        CMTool.progressDialogShow(ProjectActivity.this, "请稍候...", false);
                        // setRefresh runs getLoacal, which reads back the area string just saved,
                        // so the fetch uses the normalized region.
                        setRefresh();
                        super.SelectType(currentType, szDepartmentName, szPlaceName, szProvince, szCity, szDistrinct);
                    }
                };
                pop.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.transparent));
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
                    pop.showAtLocation(m_layoutArea, Gravity.NO_GRAVITY, 0, y + yoff + 1);
                } else {
                    pop.showAsDropDown(m_layoutArea, 0, 1);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Reads the stored filters before the first fetch so that the fetch and the labels use
        // them.
        getLoacal();
        FetchProject();
        for (int i = 0; i < m_szTypeId.length; i++) {
            FetchType(m_szTypeId[i]);
        }
    }

    /**
     * Fetches one category list and stores it as JSON under its cache key; an empty reply leaves
     * the previous cache in place.
     */
    private void FetchType(final String type) {
        Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource()
                .FetchEntrepreneurKindType(type);

        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<EntrepreneurTypeListEntity> list = jsonArray;
                if (!StringUtils.isEmpty(list)) {
                    if (type.equals(m_szTypeId[0])) {
                        SetMgr.PutString("HL", JsonUtil.getJson(list));
                    } else if (type.equals(m_szTypeId[1])) {
                        SetMgr.PutString("RF", JsonUtil.getJson(list));
                    } else if (type.equals(m_szTypeId[2])) {
                        SetMgr.PutString("RJ", JsonUtil.getJson(list));
                    } else if (type.equals(m_szTypeId[3])) {
                        SetMgr.PutString("XG", JsonUtil.getJson(list));
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Also stops the list's refresh and load indicators, even though this request
                // never touches the list.
                onRefreshComplete();
                if (errorMessage != null && errorMessage.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                }
            }
        });
    }

    /**
     * Order matters: the filters are read and the offset is reset before FetchProject captures the
     * parameters and the counter. Increasing the counter here makes every earlier request's reply
     * stale.
     */
    private void setRefresh() {
        getLoacal();
        m_nStartRow = 0;
        m_bIsRefresh = true;
        m_nRefreshCount++;
        FetchProject();
    }

    /**
     * Empties the stored type names and ids when the screen is destroyed; findProjectArea is left
     * untouched.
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
     * Copies the persisted filter ids into the fields that FetchProject sends. The labels are
     * restored only when an area string has been stored; the RJ and RF names have no label effect
     * here.
     */
    private void getLoacal() {
        String HLType = SetMgr.GetString("HLType", "");
        m_szHLTypeId = SetMgr.GetString("HLTypeId", "");

        String XGType = SetMgr.GetString("XGType", "");
        m_szXGTypeId = SetMgr.GetString("XGTypeId", "");

        String RJType = SetMgr.GetString("RJType", "");
        m_szRJTypeId = SetMgr.GetString("RJTypeId", "");

        SetMgr.GetString("RFType", "");
        m_szRFTypeId = SetMgr.GetString("RFTypeId", "");

        String szArea = SetMgr.GetString("findProjectArea", "");
        if (szArea != null && !szArea.equals("")) {
            String str[] = szArea.split("-");
            // Indexes 0 and 1 are the empty strings before the leading "--"; trim removes the
            // trailing space from the district.
            m_szProvince = str[2].trim();
            m_szCity = str[3].trim();
            m_szDistrict = str[4].trim();
            if (!StringUtils.isEmpty(HLType))
                m_textIndustry.setText(HLType);
            if (!StringUtils.isEmpty(XGType))
                m_textMode.setText(XGType);
            if (!StringUtils.isEmpty(RJType)) {
            }
            if (!StringUtils.isEmpty(m_szProvince))
                m_textArea.setText(m_szProvince);
            if (!StringUtils.isEmpty(m_szCity))
                m_textArea.setText(m_szCity);
            if (!StringUtils.isEmpty(m_szDistrict))
                m_textArea.setText(m_szDistrict);
        }
    }

    /**
     * 获取项目列表
     */
    private void FetchProject() {
        Call<List<EntrepreneurFinanceListEntity>> call = UtilHttpRequest.getIEntrepreneurResource()
                .FetchEntrepreneurFinanceList(m_nStartRow, m_nRowCount, m_szProvince, m_szCity, m_szDistrict,
                        m_szHLTypeId, m_szXGTypeId, m_szRFTypeId, m_szRJTypeId, "");
        // Captures the counter when the request is sent, so each callback can tell whether a newer
        // refresh has happened since.
        final int nRefreshCount = m_nRefreshCount;

        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // A stale reply is ignored entirely, leaving the refresh flag, the dialog and the
                // indicators to the newer request.
                if (nRefreshCount != m_nRefreshCount) {
                    return;
                }
                List<EntrepreneurFinanceListEntity> list = jsonArray;
                if (m_bIsRefresh) {
                    m_bIsRefresh = false;
                    m_listProject.clear();
                }

                m_listProject.addAll(list);
                // Advances the offset by the rows actually received: two full pages of 8 move it
                // from 0 to 16.
                m_nStartRow = m_nStartRow + list.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                CMTool.progressDialogDismiss();
                updateSuccessView();

                // A full page, 8 or more rows, assumes more may exist; fewer rows turn off further
                // loading.
                if (list.size() >= m_nRowCount) {
                    m_listView.setHasMoreData(true);
                } else {
                    m_listView.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (nRefreshCount != m_nRefreshCount) {
                    return;
                }
                CMTool.progressDialogDismiss();
                updateSuccessView();
                onRefreshComplete();

                // A HttpResultEmpty reply during a refresh means the filters match nothing, so the
                // old rows are cleared. On a plain load it leaves the list and the has-more flag
                // as they were.
                if (errorMessage != null && errorMessage.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_bIsRefresh) {
                        m_listProject.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                }
                // Reset on every non-stale failure, so a failed refresh does not make a later
                // load-more clear the list.
                m_bIsRefresh = false;
            }
        });
    }

    /**
     * Ends the pull-to-refresh state and the load-more state together, since either may have
     * started the fetch.
     */
    private void onRefreshComplete() {
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_find_project;
    }


    /**
     * Clears the stored type filters after the base teardown, so a new instance of this screen
     * starts without type filters.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearLocal();
    }
}

/*
 * Shows a paged list of experts, filtered by title and field. Each filter popup writes its choice
 * into m_szTitle or m_szField, and each change restarts from the first row. FetchList requests
 * m_nRowCount rows starting at m_nStartRow, with the filters. onPage hands each result to the list
 * view, which replaces the rows on a refresh or appends them on a load. m_nStartRow then advances
 * by the number of rows received. Tapping a row opens ExpertViewActivity with the expert and user
 * ids.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.adapter.ZJXXAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.ImsExpertInfo;
import cn.melsatro.popupwindow.PopupWindowExpert;
import cn.melsatro.popupwindow.PopupWindowRegionExpert;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家库 (AllTypeActivity "科技人才", ExpertActivity): the experts of ITechnologyResource.FetchExpertList,
 * 10 a page, filtered by 职称 (PopupWindowExpert) and 领域 (PopupWindowRegionExpert); a row opens
 * ExpertViewActivity. Needs no arguments.
 */
public class ExpertFragment extends BaseFragment {

    private BaseActivity m_context;
    private PullRefreshListView m_listView;
    private ZJXXAdapter m_adapter;
    private ArrayList<Object> m_lists = new ArrayList<>();
    /**
     * This is the offset of the next request. It is reset to 0 on each refresh and grows by each
     * page's size.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    /**
     * True means the next page replaces the rows; false means it is appended.
     */
    private boolean m_isRefresh = true;
    /** chosen 职称 / 领域; "" = 全部 */
    private String m_szTitle = "", m_szField = "";
    private TextView m_tv1, m_tv2;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_type2;
    }

    @Override
    protected void initVariables() {
        m_context = (BaseActivity) getActivity();
        // The adapter only decides what goes into each row's image and three text lines; the row
        // layout is item_zjxx.
        m_adapter = new ZJXXAdapter(m_context, m_lists, R.layout.item_zjxx) {
            @Override
            protected void show(Object item, ImageView pic, TextView tv1, TextView tv2, TextView tv3) {
                ImsExpertInfo expert = (ImsExpertInfo) item;
                ImageLoaderUtil.defaultImage(pic, expert.m_strLogo, R.mipmap.image_load);
                // A full-width space separates the name from the professional title.
                tv1.setText(StringUtils.checkEmpty(expert.m_strExpertName) + "　" + StringUtils.checkEmpty(expert.m_strProfessionalTitle));
                tv2.setText("工作单位：" + StringUtils.checkEmpty(expert.m_strExpertType));
                tv3.setText("研究领域：" + StringUtils.checkEmpty(expert.m_strField1));
            }
        };
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listView = getViewById(R.id.list_view);
        m_tv1 = getViewById(R.id.tv_1);
        m_tv2 = getViewById(R.id.tv_2);
        m_tv1.setText("职称");
        m_tv2.setText("领域");
        getViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is seeded with the current title, so the current choice can be shown.
                show(new PopupWindowExpert(m_context, v, v.getWidth(), null, m_szTitle) {
                    @Override
                    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                        // The choice comes in as szPlace. 全部 clears the filter to "", and the
                        // label then falls back to 职称.
                        m_szTitle = "全部".equals(szPlace) ? "" : szPlace;
                        m_tv1.setText(StringUtils.isEmpty(m_szTitle) ? "职称" : m_szTitle);
                        setRefresh();
                    }
                }, v);
            }
        });
        getViewById(R.id.ll_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new PopupWindowRegionExpert(m_context, v, v.getWidth(), null, m_szField) {
                    @Override
                    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                        // Same rule for the field filter: 全部 becomes "", and the label falls back
                        // to 领域.
                        m_szField = "全部".equals(szPlace) ? "" : szPlace;
                        m_tv2.setText(StringUtils.isEmpty(m_szField) ? "领域" : m_szField);
                        setRefresh();
                    }
                }, v);
            }
        });
        m_listView.setAdapter(m_adapter);
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // A load appends from the current offset and keeps the filters.
                m_isRefresh = false;
                FetchList();
            }
        });
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImsExpertInfo expert = (ImsExpertInfo) m_lists.get(position);
                Intent intent = new Intent(m_context, ExpertViewActivity.class);
                intent.putExtra("expertid", expert.m_strExpertID);
                intent.putExtra("userid", expert.m_ulUserID);
                jumpActivity(intent);
            }
        });
    }

    private void show(PopupWindow popupWindow, View anchor) {
        // A background is set before showing, which the popup needs to draw.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        CMTool.showPopupdown(popupWindow, anchor);
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    /**
     * Every filter change and pull-to-refresh lands here. It restarts at row 0 in replace mode.
     */
    private void setRefresh() {
        m_nStartRow = 0;
        m_isRefresh = true;
        FetchList();
    }

    private void FetchList() {
        // For example, with two pages already loaded the call asks for rows 20 to 29 with the
        // current filters.
        UtilModel.FetchList(m_context, UtilHttpRequest.getITechnologyResources().FetchExpertList(m_nStartRow, m_nRowCount, m_szTitle, m_szField),
                new ResultArrayCallBackNew() {
                    @Override
                    public void onSuccess(ArrayList jsonArray) {
                        onPage(jsonArray);
                    }

                    @Override
                    public void onFailure(String string) {
                        // A failure is passed on as an empty page, so the list still finishes its
                        // refresh or load.
                        onPage(new ArrayList());
                    }
                });
    }

    /** A page (a failure is an empty one): replaces the rows on refresh, else appends them. */
    private void onPage(List result) {
        m_listView.showPage(m_lists, result, m_isRefresh, m_nRowCount);
        // Reset after each page, so a later load only appends unless setRefresh sets it again.
        m_isRefresh = false;
        // Example: a first page of 10 moves the offset to 10. A following page of 4 moves it to
        // 14, and a short page like that is the last.
        m_nStartRow += result.size();
        updateSuccessView();
    }
}

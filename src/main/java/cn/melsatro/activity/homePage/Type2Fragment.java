/*
 * Shows one paged, server-backed list chosen by the "title" argument, with a row of filter cells
 * above it that narrow the query. The title picks the adapter in initVariables, the header cells
 * and their popups in initHead, the request in FetchList, and the detail screen opened on a tap,
 * so a new title has to be added to all four switches. Filters live in fields. Each popup choice
 * writes them and calls setRefresh, which resets the offset and bumps m_nRefreshCount before
 * FetchList runs. FetchList's callback then replaces or extends m_lists, updates the pull-to-load
 * state and notifies the adapter.
 */
package cn.melsatro.activity.homePage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.activity.homePage.dasuan.DSNewViewActivity;
import cn.melsatro.activity.homePage.dasuan.GarlicExpertDetailActivity;
import cn.melsatro.activity.homePage.kejijr.JRJGDetailActivity;
import cn.melsatro.activity.homePage.qiye.QYDetailActivity;
import cn.melsatro.activity.homePage.server.ServerDetailActivity;
import cn.melsatro.activity.homePage.server.ServerOrgActivity;
import cn.melsatro.activity.homePage.technology.RCXQDetailActivity;
import cn.melsatro.activity.homePage.technology.TZGGDetailActivity;
import cn.melsatro.adapter.DSJHAdapter;
import cn.melsatro.adapter.FWCPAdapter;
import cn.melsatro.adapter.FWJGAdapter;
import cn.melsatro.adapter.JRJGAdapter;
import cn.melsatro.adapter.QYFCAdapter;
import cn.melsatro.adapter.RCXQAdapter;
import cn.melsatro.adapter.TZGGAdapter;
import cn.melsatro.adapter.ZJXXAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IClick;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.Company;
import cn.melsatro.model.GarlicExpert;
import cn.melsatro.model.Garlics;
import cn.melsatro.model.InvestOrg;
import cn.melsatro.model.KindType;
import cn.melsatro.model.Notice;
import cn.melsatro.model.RCDemand;
import cn.melsatro.model.ServerListEntity;
import cn.melsatro.model.ServerOrgEntity;
import cn.melsatro.popupwindow.PopupType;
import cn.melsatro.popupwindow.PopupType1;
import cn.melsatro.popupwindow.PopupType2;
import cn.melsatro.popupwindow.PopupTypeMuti;
import cn.melsatro.popupwindow.PopupWindowArea;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * initViews relies on m_title and m_adapter, so initVariables must run before it.
 */
public class Type2Fragment extends BaseFragment {

    /**
     * Host activity, used as the context for adapters, popups, requests and intents.
     */
    private BaseActivity m_context;
    /**
     * Taken from the arguments once; every switch in this class keys on it.
     */
    private String m_title;
    private PullRefreshListView m_listView;
    /**
     * Chosen once per title and built over m_lists.
     */
    private BaseAdapter m_adapter;
    /**
     * Rows currently shown. It is only cleared and appended to, never reassigned, so the instance
     * handed to the adapter stays the one FetchList fills.
     */
    private ArrayList<Object> m_lists;
    /**
     * Offset of the next page: reset to 0 by setRefresh and advanced by the size of each accepted
     * page, e.g. 0, then 10, then 20 after two full pages.
     */
    private int m_nStartRow = 0;
    /**
     * Page size sent with every request, and also the threshold in setMore: a page with fewer rows
     * than this ends paging.
     */
    private int m_nRowCount = 10;
    private String m_sort = "";
    private String m_kind1 = "";
    /**
     * True from setRefresh until that refresh's reply is accepted. While it is set, pull-to-load
     * sends nothing, and the accepted reply clears m_lists before adding rows. It starts true, so
     * the first reply replaces the empty list.
     */
    private boolean m_isRefresh = true;
    // Counts the refreshes; the reply to a request sent before the latest refresh is dropped.
    private int m_nRefreshCount = 0;
    private String m_baseId = "";
    private ImageView m_lineHead;
    private ImageView m_ivLine1;
    private ImageView m_ivLine2;
    private ImageView m_ivLine3;
    private LinearLayout m_lLHead;
    private LinearLayout m_lL4;
    private TextView m_tv4;
    private LinearLayout m_lL3;
    private TextView m_tv3;
    private LinearLayout m_lL2;
    private TextView m_tv2;
    private LinearLayout m_lL1;
    private TextView m_tv1;
    /**
     * Ids of the values picked in the header popups, with empty meaning no filter. Their meaning
     * depends on the title, e.g. for 人才需求 Id1 is the 行业类别 and Id2 the 工作性质.
     */
    private String m_szFilterId1 = "", m_szFilterId2 = "", m_szFilterId3 = "", m_szFilterId4 = "";
    /**
     * Ids from the 其他 popup, restored from SetMgr by getLoacal and sent only with the 金融机构
     * request.
     */
    private String m_szTZLXTypeId = "";
    private String m_szTZFSTypeId = "";
    /**
     * Area chosen in an area popup, with 全部 stored as empty. Sent with the 金融机构, 服务机构 and 服务产品
     * requests.
     */
    private String m_szProvince = "", m_szCity = "", m_szDistrict = "";

    @Override
    public int getMainLayout() {
        // The layout must contain every id that initViews looks up.
        return R.layout.fragment_type2;
    }

    @Override
    protected void initVariables() {
        // The cast ties this fragment to a BaseActivity host; any other host activity throws
        // ClassCastException here.
        m_context = (BaseActivity) getActivity();
        m_lists = new ArrayList<>();
        // The fragment must be created with a "title" string argument, because a switch on a null
        // String throws NullPointerException. A title outside the listed cases leaves m_adapter
        // null.
        m_title = getArguments().getString("title");
        switch (m_title) {
            case "金融机构":
                m_adapter = new JRJGAdapter(m_context, m_lists, R.layout.item_jrcp);
                break;
            case "服务机构":
                m_adapter = new FWJGAdapter(m_context, m_lists, R.layout.item_fwjg);
                break;
            case "服务产品":
                m_adapter = new FWCPAdapter(m_context, m_lists, R.layout.list_item_server_like);
                break;
            case "人才需求":
                m_adapter = new RCXQAdapter(m_context, m_lists, R.layout.item_rcxq);
                break;
            case "企业风采":
                m_adapter = new QYFCAdapter(m_context, m_lists, R.layout.item_qyfc);
                break;
            // 大蒜节会 and 产业政策 share this adapter and row layout. FetchList tells them apart by the
            // last argument of FetchGarlics.
            case "大蒜节会":
                m_adapter = new DSJHAdapter(m_context, m_lists, R.layout.list_top_news_item);
                break;
            case "产业政策":
                m_adapter = new DSJHAdapter(m_context, m_lists, R.layout.list_top_news_item);
                break;
            // 企业信息 reuses the 企业风采 adapter and layout. Its request and detail intent differ.
            case "企业信息":
                m_adapter = new QYFCAdapter(m_context, m_lists, R.layout.item_qyfc);
                break;
            case "专家信息":
                m_adapter = new ZJXXAdapter(m_context, m_lists, R.layout.item_zjxx);
                break;
            case "通知公告":
                m_adapter = new TZGGAdapter(m_context, m_lists, R.layout.list_top_news_item);
                break;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listView = (PullRefreshListView) getViewById(R.id.list_view);
        m_lineHead = (ImageView) getViewById(R.id.line_head);
        m_ivLine1 = (ImageView) getViewById(R.id.iv_line_1);
        m_ivLine2 = (ImageView) getViewById(R.id.iv_line_2);
        m_ivLine3 = (ImageView) getViewById(R.id.iv_line_3);
        m_lLHead = (LinearLayout) getViewById(R.id.ll_head);
        m_lL4 = (LinearLayout) getViewById(R.id.ll_4);
        m_tv4 = (TextView) getViewById(R.id.tv_4);
        m_lL3 = (LinearLayout) getViewById(R.id.ll_3);
        m_tv3 = (TextView) getViewById(R.id.tv_3);
        m_lL2 = (LinearLayout) getViewById(R.id.ll_2);
        m_tv2 = (TextView) getViewById(R.id.tv_2);
        m_lL1 = (LinearLayout) getViewById(R.id.ll_1);
        m_tv1 = (TextView) getViewById(R.id.tv_1);
        // Runs after the header views are looked up, since it shows, hides, labels and wires them
        // for the title.
        initHead();
        m_listView.setAdapter(m_adapter);
        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                // Pull-down always starts over from the first row with the current filters.
                setRefresh();
            }

            @Override
            public void onLoad() {
                // A load keeps m_nStartRow, so the request continues after the rows already shown.
                // While a refresh is in flight its reply replaces the rows and ends the load too.
                if (!m_isRefresh) {
                    FetchList();
                }
            }
        });
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes m_lists directly. Each cast assumes the rows fetched
                // for this title are of that model class.
                Intent intent = new Intent();
                switch (m_title) {
                    case "金融机构":
                        InvestOrg model = (InvestOrg) m_lists.get(position);
                        intent.setClass(m_context, JRJGDetailActivity.class);
                        intent.putExtra("id", model.getBaseId());
                        jumpActivity(intent);
                        break;
                    case "服务机构":
                        ServerOrgEntity orgListEntity = (ServerOrgEntity) m_lists.get(position);
                        intent.setClass(m_context, ServerOrgActivity.class);
                        intent.putExtra("orgname", orgListEntity.base_Name);
                        intent.putExtra("uid", orgListEntity.base_Id);
                        // isCollect is true only for the string "1". Calling equals on the literal
                        // also yields false when the field is null.
                        intent.putExtra("isCollect", "1".equals(orgListEntity.m_nIsCollection));
                        jumpActivity(intent);
                        break;
                    case "服务产品":
                        ServerListEntity serverListEntity = (ServerListEntity) m_lists.get(position);
                        intent.setClass(m_context, ServerDetailActivity.class);
                        // The whole row is passed rather than an id, so the detail screen receives
                        // the entity itself.
                        intent.putExtra("item", serverListEntity);
                        jumpActivity(intent);
                        break;
                    case "人才需求":
                        RCDemand rcDemand = (RCDemand) m_lists.get(position);
                        intent.setClass(m_context, RCXQDetailActivity.class);
                        intent.putExtra("base_Id", rcDemand.getBase_Id());
                        jumpActivity(intent);
                        break;
                    case "企业风采":
                        Company item = (Company) m_lists.get(position);
                        intent.setClass(m_context, QYDetailActivity.class);
                        intent.putExtra("base_Id", item.getBase_Id());
                        jumpActivity(intent);
                        break;
                    case "大蒜节会":
                        Garlics festival = (Garlics) m_lists.get(position);
                    intent.setClass(m_context, DSNewViewActivity.class);
                    intent.putExtra("base_Id", festival.getBase_Id());
                    // showSource separates the two Garlics lists that open the same screen: false
                    // here for 大蒜节会, true below for 产业政策.
                    intent.putExtra("showSource", false);
                    jumpActivity(intent);
                    break;
                    case "产业政策":
                        Garlics garlics = (Garlics) m_lists.get(position);
                        intent.setClass(m_context, DSNewViewActivity.class);
                        intent.putExtra("base_Id", garlics.getBase_Id());
                        intent.putExtra("showSource", true);
                        jumpActivity(intent);
                        break;
                    case "企业信息":
                        Company company = (Company) m_lists.get(position);
                        intent.setClass(m_context, QYDetailActivity.class);
                        intent.putExtra("base_Id", company.getBase_Id());
                        // Same detail screen as 企业风采, with isGarlic set for this list.
                        intent.putExtra("isGarlic",true);
                        jumpActivity(intent);
                        break;
                    case "专家信息":
                        GarlicExpert expert = (GarlicExpert)m_lists.get(position);
                        intent.setClass(m_context, GarlicExpertDetailActivity.class);
                        intent.putExtra("base_Id",expert.getBase_Id());
                        jumpActivity(intent);
                        break;
                    case "通知公告":
                        Notice notice = (Notice) m_lists.get(position);
                        intent.setClass(m_context, TZGGDetailActivity.class);
                        intent.putExtra("base_Id", notice.getBase_Id());
                        jumpActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load is a refresh: offset 0, and the list is replaced by the response. The
        // "其他" choice saved by showPopupWindowQT applies again.
        getLoacal();
        setRefresh();
    }

    private void getLoacal() {
        // Only the ids are read back, with empty as the default when nothing was saved. The
        // display names that showPopupWindowQT also stores are not read.
        m_szTZLXTypeId = SetMgr.GetString("TZLXTypeId", "");
        m_szTZFSTypeId = SetMgr.GetString("TZFSTypeId", "");
    }

    private void setRefresh() {
        // Order matters. The offset and flag are reset and the counter is bumped before FetchList,
        // so the new request asks for row 0 and captures the new count, which makes any reply
        // still pending from an earlier request stale.
        m_nStartRow = 0;
        m_isRefresh = true;
        m_nRefreshCount++;
        FetchList();
    }

    private void FetchList() {
        // Each title maps to one endpoint. Empty strings are passed for parameters this screen
        // never sets.
        Call call = null;
        switch (m_title) {
            case "金融机构":
                // 金融机构 sends the investment field and amount (Id1, Id2), the two 其他 ids and the
                // area.
                call = UtilHttpRequest.getIServerResource().FetchInvestOrg(m_nStartRow, m_nRowCount, m_szFilterId1, m_szTZFSTypeId, m_szTZLXTypeId, m_szFilterId2, m_szProvince, m_szCity, m_szDistrict);
                break;
            case "服务机构":
                // Both service lists filter by the 服务分类 id in Id1 plus the area; each reads the
                // shared area fields.
                call = UtilHttpRequest.getIServerResource().FetchFwtagency(m_nStartRow, m_nRowCount, "", m_szProvince, m_szCity, m_szDistrict, m_szFilterId1, "");
                break;
            case "服务产品":
                call = UtilHttpRequest.getIServerResource().FetchFwtservice(m_nStartRow, m_nRowCount, "", m_szProvince, m_szCity, m_szDistrict, m_szFilterId1, "", "", "", "");
                break;
            case "人才需求":
                call = UtilHttpRequest.getIServerResource().FetchRCDemands(m_nStartRow, m_nRowCount, m_szFilterId1, m_szFilterId2);
                break;
            case "企业风采":
                // 企业风采 filters by industry (Id1) and ownership (Id2). 企业信息 below calls the same
                // endpoint with the industry left empty and "1" as the last argument.
                call = UtilHttpRequest.getIResource().Fetchcompanys(m_nStartRow, m_nRowCount, m_szFilterId1, m_szFilterId2,"");
                break;
            case "大蒜节会":
                // The third argument splits the Garlics endpoint: "0" for 大蒜节会, "1" for 产业政策.
                call = UtilHttpRequest.getIResource().FetchGarlics(m_nStartRow, m_nRowCount, "0");
                break;
            case "产业政策":
                call = UtilHttpRequest.getIResource().FetchGarlics(m_nStartRow, m_nRowCount, "1");
                break;
            case "企业信息":
                call = UtilHttpRequest.getIResource().Fetchcompanys(m_nStartRow,m_nRowCount,"",m_szFilterId2,"1");
                break;
            case "专家信息":
                // The expert and notice lists take no filters, which is why initHead hides their
                // header.
                call = UtilHttpRequest.getIResource().FetchExperts(m_nStartRow,m_nRowCount);
                break;
            case "通知公告":
                call = UtilHttpRequest.getIResource().FetchNotices(m_nStartRow,m_nRowCount);
                break;
        }
        // Captured now and compared in the callback. If a refresh starts after this request, e.g.
        // count 3 here and 4 in the field, both handlers return before touching the list, the
        // progress dialog or the view.
        final int nRefreshCount = m_nRefreshCount;
        UtilModel.FetchList(m_context, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                if (nRefreshCount != m_nRefreshCount) {
                    return;
                }
                List mResult = jsonArray;

                // The first accepted reply after setRefresh replaces the list; replies to
                // pull-to-load append to it.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete();
                // A full page keeps pull-to-load on: 10 rows of 10 keeps it, 7 rows turns it off.
                setMore(mResult);
                if (!StringUtils.isEmpty(mResult)) {
                    m_lists.addAll(mResult);
                    // Advancing by the rows actually received keeps the next offset correct after
                    // a short page: 10 then 7 gives 17.
                    m_nStartRow += mResult.size();
                }
                m_adapter.notifyDataSetChanged();
                // Closes the dialog that showPopupWindowQT opens. A stale reply returns before
                // this point, so the dialog stays open until the reply of the latest refresh
                // arrives.
                CMTool.progressDialogDismiss();
                updateSuccessView();
            }

            @Override
            public void onFailure(String string) {
                if (nRefreshCount != m_nRefreshCount) {
                    return;
                }
                // A failure is handled as an empty page. A failed refresh leaves the list empty, a
                // failed load keeps the rows shown, and both turn pull-to-load off, since 0 is
                // below m_nRowCount.
                List mResult = new ArrayList();

                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete();
                setMore(mResult);
                if (!StringUtils.isEmpty(mResult)) {
                    m_lists.addAll(mResult);
                    m_nStartRow += mResult.size();
                }
                m_adapter.notifyDataSetChanged();
                CMTool.progressDialogDismiss();
                // The success view is shown on failure too, with whatever rows remain.
                updateSuccessView();
            }
        });
    }

    private void onRefreshComplete() {
        // Clears both the pull-down and the pull-up indicators, because the callback does not
        // track which gesture started the request.
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
    }

    private void setMore(List mResult) {
        // With no result, more data is still reported and pull-to-load enablement is left as it
        // was.
        if (mResult == null) {
            m_listView.setHasMoreData(true);
        } else {
            int pageTotal = mResult.size();
            // Equality counts as full: with m_nRowCount 10, a page of exactly 10 keeps paging on,
            // even if the next page turns out empty.
            if (pageTotal >= m_nRowCount) {
                m_listView.setHasMoreData(true);
                m_listView.setPullLoadEnabled(true);
            } else {
                m_listView.setHasMoreData(false);
                m_listView.setPullLoadEnabled(false);
            }
        }
    }

    private void initHead() {
        // Unused cells are set GONE together with their dividers. Lists with no filters hide the
        // whole header and its line.
        switch (m_title) {
            case "金融机构":
                m_lL1.setVisibility(View.VISIBLE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.VISIBLE);
                m_lL4.setVisibility(View.VISIBLE);
                m_ivLine1.setVisibility(View.VISIBLE);
                m_ivLine2.setVisibility(View.VISIBLE);
                m_ivLine3.setVisibility(View.VISIBLE);
                // 金融机构 uses all four cells: two PopupType2 lists, the area popup and the
                // multi-choice 其他 popup.
                m_tv1.setText("投资领域");
                m_tv2.setText("投资金额");
                m_tv3.setText("区域");
                m_tv4.setText("其他");
                m_lL1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowTZLY();
                    }
                });
                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowTZJE();
                    }
                });
                m_lL3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowJRJGQY();
                    }
                });
                m_lL4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowQT();
                    }
                });
                break;
            case "服务机构":
                // 服务机构 and 服务产品 share the 服务分类 popup, but each uses its own area popup with its
                // own SetMgr key.
                m_lL1.setVisibility(View.VISIBLE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.GONE);
                m_lL4.setVisibility(View.GONE);
                m_ivLine1.setVisibility(View.VISIBLE);
                m_ivLine2.setVisibility(View.GONE);
                m_ivLine3.setVisibility(View.GONE);
                m_tv1.setText("服务分类");
                m_tv2.setText("地域");
                m_lL1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowFWFL();
                    }
                });
                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowJGDY();
                    }
                });
                break;
            case "服务产品":
                m_lL1.setVisibility(View.VISIBLE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.GONE);
                m_lL4.setVisibility(View.GONE);
                m_ivLine1.setVisibility(View.VISIBLE);
                m_ivLine2.setVisibility(View.GONE);
                m_ivLine3.setVisibility(View.GONE);
                m_tv1.setText("服务分类");
                m_tv2.setText("地域");
                m_lL1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowFWFL();
                    }
                });
                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowFUDY();
                    }
                });
                break;
            case "人才需求":
                m_lL1.setVisibility(View.VISIBLE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.GONE);
                m_lL4.setVisibility(View.GONE);
                m_ivLine1.setVisibility(View.VISIBLE);
                m_ivLine2.setVisibility(View.GONE);
                m_ivLine3.setVisibility(View.GONE);
                m_tv1.setText("行业类别");
                m_tv2.setText("工作性质");
                m_lL1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowRCXQHYLB();
                    }
                });
                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowGZXZ();
                    }
                });
                break;
            case "企业风采":
                m_lL1.setVisibility(View.VISIBLE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.GONE);
                m_lL4.setVisibility(View.GONE);
                m_ivLine1.setVisibility(View.VISIBLE);
                m_ivLine2.setVisibility(View.GONE);
                m_ivLine3.setVisibility(View.GONE);
                m_tv1.setText("行业类别");
                m_tv2.setText("企业所属");
                m_lL1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowHYLB();
                    }
                });
                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowQYSS();
                    }
                });
                break;
            case "大蒜节会":
                m_lLHead.setVisibility(View.GONE);
                m_lineHead.setVisibility(View.GONE);
                break;
            case "产业政策":
                m_lLHead.setVisibility(View.GONE);
                m_lineHead.setVisibility(View.GONE);
                break;
            case "企业信息":
                // Only the second cell is used here. It holds the 企业所属 filter, which FetchList
                // sends as m_szFilterId2.
                m_lL1.setVisibility(View.GONE);
                m_lL2.setVisibility(View.VISIBLE);
                m_lL3.setVisibility(View.GONE);
                m_lL4.setVisibility(View.GONE);
                m_ivLine1.setVisibility(View.GONE);
                m_ivLine2.setVisibility(View.GONE);
                m_ivLine3.setVisibility(View.GONE);
                m_tv2.setText("企业所属");
                m_lL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindowQYSS();
                    }
                });
                break;
            case "专家信息":
                m_lLHead.setVisibility(View.GONE);
                m_lineHead.setVisibility(View.GONE);
                break;
            case "通知公告":
                m_lLHead.setVisibility(View.GONE);
                m_lineHead.setVisibility(View.GONE);
                break;
        }
    }

    private void showPopupWindowQT() {
        // The popup gets the anchor cell, its width and the two current 其他 ids. Its SelectType
        // override runs when a choice is made.
        PopupTypeMuti popupWindow = new PopupTypeMuti(m_context, m_lL4, m_lL4.getWidth(), m_szTZLXTypeId, m_szTZFSTypeId) {
            @Override
            public void SelectType(String szRFType, String szRFTypeId, String szRJType, String szRJTypeId) {
                // The super call runs first. Then the ids are stored, saved to SetMgr so getLoacal
                // restores them on the next loadData, and the list is reloaded.
                super.SelectType(szRFType, szRFTypeId, szRJType, szRJTypeId);
                m_szTZLXTypeId = szRFTypeId;
                m_szTZFSTypeId = szRJTypeId;
                // When both names are empty, all four saved keys are cleared, so a later getLoacal
                // reads empty ids.
                if (szRFType.equals("") && szRJType.equals("")) {
                    m_tv4.setText("其他");
                    SetMgr.PutString("TZLXType", "");
                    SetMgr.PutString("TZLXTypeId", "");
                    SetMgr.PutString("TZFSType", "");
                    SetMgr.PutString("TZFSTypeId", "");
                } else {
                    SetMgr.PutString("TZLXType", szRFType);
                    SetMgr.PutString("TZLXTypeId", szRFTypeId);
                    SetMgr.PutString("TZFSType", szRJType);
                    SetMgr.PutString("TZFSTypeId", szRJTypeId);
                    m_tv4.setText("其他");
                }
                // The dialog is closed by the FetchList callback of the refresh started next.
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
        // Anchor height, used to place the popup just below the cell. A cell whose top is at
        // screen y 300 and is 44 tall gives y 345, with the popup's left edge at screen x 0.
        int yoff = m_lL4.getHeight();
        // On API 24 showAsDropDown is replaced by an explicit position below the anchor
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            m_lL4.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1] + yoff + 1;
            popupWindow.showAtLocation(m_lL4, Gravity.NO_GRAVITY, 0, y);
        } else {
            // Otherwise the popup drops down from the anchor with a 1-pixel vertical offset,
            // matching the +1 above.
            popupWindow.showAsDropDown(m_lL4, 0, 1);
        }
    }

    private void showPopupWindowTZJE() {
        // The type string must match a case in listener. "投资金额" is the case that writes
        // m_szFilterId2 and m_tv2. The current id is passed in with it.
        PopupType2 popupWindowType = new PopupType2(m_context, listener, m_szFilterId2, "投资金额", "");
        popupWindowType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowType, m_lL2);
    }

    private void showPopupWindowTZLY() {
        // "投资领域" is the listener case that writes m_szFilterId1 and m_tv1.
        PopupType2 popupWindowType = new PopupType2(m_context, listener, m_szFilterId1, "投资领域", "");
        popupWindowType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowType, m_lL1);
    }

    private void showPopupWindowGZXZ() {
        // In listener this case resets on "不限", not on "全部".
        PopupType1 popupWindowType = new PopupType1(m_context, listener, m_szFilterId2, "工作性质", "");
        popupWindowType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowType, m_lL2);
    }

    private void showPopupWindowRCXQHYLB() {
        // The prefix keeps this case apart from 企业风采-行业类别 in listener, although both write
        // m_szFilterId1 and m_tv1.
        PopupType1 popupWindowType = new PopupType1(m_context, listener, m_szFilterId1, "人才需求-行业类别", "");
        popupWindowType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowType, m_lL1);
    }

    private void showPopupWindowQYSS() {
        // Shared by 企业风采 and 企业信息. FetchList sends the chosen id as m_szFilterId2 for both.
        PopupType1 popupWindowType = new PopupType1(m_context, listener, m_szFilterId2, "企业所属", "");
        popupWindowType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowType, m_lL2);
    }

    private void showPopupWindowJRJGQY() {
        // "JRJGQY" is passed to the popup and is also the SetMgr key the selection is saved under
        // below.
        PopupWindowArea popupWindowArea = new PopupWindowArea(getActivity(), m_lL3, m_lL3.getWidth(), null, "JRJGQY", false) {
            @Override
            public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                m_szProvince = szProvince;
                m_szCity = szCity;
                m_szDistrict = szDistrinct;
                // 全部 is turned into empty, coarsest level first. 全部 for the province clears all
                // three levels and resets the label; 全部 for the city clears city and district.
                // E.g. P/全部/D becomes P/""/"".
                if ("全部".equals(m_szProvince)) {
                    m_szProvince = "";
                    m_szCity = "";
                    m_szDistrict = "";
                    m_tv3.setText("区域");
                }
                if ("全部".equals(m_szCity)) {
                    m_szCity = "";
                    m_szDistrict = "";
                }
                if ("全部".equals(m_szDistrict)) {
                    m_szDistrict = "";
                }
                // Later levels overwrite the label, so the most specific non-empty level is shown:
                // P/C/D shows D, and P/C/"" shows C.
                if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                    m_tv3.setText(m_szProvince);
                }
                if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                    m_tv3.setText(m_szCity);
                }
                if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                    m_tv3.setText(m_szDistrict);
                }
                // Saved as " - -P -C -D - " with empty parts for cleared levels, e.g. " - -P - - -
                // " after choosing only a province.
                SetMgr.PutString("JRJGQY", " - -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " - ");
                // The refresh reads the fields set above, so they must be assigned first.
                // super.SelectType receives the raw arguments, 全部 included.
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
        CMTool.showPopupdown(popupWindowArea, m_lL3);
    }

    private void showPopupWindowHYLB() {
        PopupType1 popupWindowType = new PopupType1(m_context, listener, m_szFilterId1, "企业风采-行业类别", "");
        popupWindowType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowType, m_lL1);
    }

    private void showPopupWindowFUDY() {

        // Same flow as showPopupWindowJRJGQY, for the 服务产品 地域 cell, saving under "CPDY".
        PopupWindowArea popupWindowArea = new PopupWindowArea(getActivity(), m_lL2, m_lL2.getWidth(), null, "CPDY", false) {
            @Override
            public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                m_szProvince = szProvince;
                m_szCity = szCity;
                m_szDistrict = szDistrinct;
                if ("全部".equals(m_szProvince)) {
                    m_szProvince = "";
                    m_szCity = "";
                    m_szDistrict = "";
                    m_tv2.setText("地域");
                }
                if ("全部".equals(m_szCity)) {
                    m_szCity = "";
                    m_szDistrict = "";
                }
                if ("全部".equals(m_szDistrict)) {
                    m_szDistrict = "";
                }
                if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                    m_tv2.setText(m_szProvince);
                }
                if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                    m_tv2.setText(m_szCity);
                }
                if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                    m_tv2.setText(m_szDistrict);
                }
                SetMgr.PutString("CPDY", " - -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " - ");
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
        CMTool.showPopupdown(popupWindowArea, m_lL2);
    }

    private void showPopupWindowFWFL() {

        // "FWJGLX" is both the type this popup reports and the case in listener that sets m_szFilterId1.
        PopupType popupWindowType = new PopupType(m_context, listener, m_szFilterId1, "FWJGLX", "");
        popupWindowType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        CMTool.showPopupdown(popupWindowType, m_lL1);
    }

    private void showPopupWindowJGDY() {
        // Same flow for the 服务机构 地域 cell, saving under "JGDY", with the same 全部 handling and label
        // order.
        PopupWindowArea popupWindowArea = new PopupWindowArea(getActivity(), m_lL2, m_lL2.getWidth(), null, "JGDY", false) {
            @Override
            public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                m_szProvince = szProvince;
                m_szCity = szCity;
                m_szDistrict = szDistrinct;
                if ("全部".equals(m_szProvince)) {
                    m_szProvince = "";
                    m_szCity = "";
                    m_szDistrict = "";
                    m_tv2.setText("地域");
                }
                if ("全部".equals(m_szCity)) {
                    m_szCity = "";
                    m_szDistrict = "";
                }
                if ("全部".equals(m_szDistrict)) {
                    m_szDistrict = "";
                }
                if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                    m_tv2.setText(m_szProvince);
                }
                if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                    m_tv2.setText(m_szCity);
                }
                if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                    m_tv2.setText(m_szDistrict);
                }
                SetMgr.PutString("JGDY", " - -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " - ");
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
        CMTool.showPopupdown(popupWindowArea, m_lL2);
    }

    /**
     * Receives choices from the PopupType, PopupType1 and PopupType2 popups, keyed by the type
     * string each was built with. Every case maps the reset name to an empty id and the default
     * label, otherwise takes the KindType's id and name, and then refreshes from row 0.
     */
    private IClick listener = new IClick() {

        @Override
        public void onClick(String type, Object obj) {
            // The cast comes before the switch, so whatever is delivered here must be a KindType,
            // even for a type string with no case.
            KindType entity = (KindType) obj;
            switch (type) {
                case "FWJGLX":
                    if ("全部".equals(entity.getBase_Name())) {
                        m_szFilterId1 = "";
                        m_tv1.setText("服务分类");
                    } else {
                        m_szFilterId1 = entity.getBase_Id();
                        m_tv1.setText(entity.getBase_Name());
                    }
                    setRefresh();
                    break;
                case "企业风采-行业类别":
                    if ("全部".equals(entity.getBase_Name())) {
                        m_szFilterId1 = "";
                        m_tv1.setText("行业类别");
                    } else {
                        m_szFilterId1 = entity.getBase_Id();
                        m_tv1.setText(entity.getBase_Name());
                    }
                    setRefresh();
                    break;
                case "企业所属":
                    if ("全部".equals(entity.getBase_Name())) {
                        m_szFilterId2 = "";
                        m_tv2.setText("企业所属");
                    } else {
                        m_szFilterId2 = entity.getBase_Id();
                        m_tv2.setText(entity.getBase_Name());
                    }
                    setRefresh();
                    break;
                case "人才需求-行业类别":
                    if ("全部".equals(entity.getBase_Name())) {
                        m_szFilterId1 = "";
                        m_tv1.setText("行业类别");
                    } else {
                        m_szFilterId1 = entity.getBase_Id();
                        m_tv1.setText(entity.getBase_Name());
                    }
                    setRefresh();
                    break;
                case "工作性质":
                    // Unlike the other cases, the reset entry for 工作性质 is named "不限".
                    if ("不限".equals(entity.getBase_Name())) {
                        m_szFilterId2 = "";
                        m_tv2.setText("工作性质");
                    } else {
                        m_szFilterId2 = entity.getBase_Id();
                        m_tv2.setText(entity.getBase_Name());
                    }
                    setRefresh();
                    break;
                case "投资领域":
                    if ("全部".equals(entity.getBase_Name())) {
                        m_szFilterId1 = "";
                        m_tv1.setText("投资领域");
                    } else {
                        m_szFilterId1 = entity.getBase_Id();
                        m_tv1.setText(entity.getBase_Name());
                    }
                    setRefresh();
                    break;
                case "投资金额":
                    if ("全部".equals(entity.getBase_Name())) {
                        m_szFilterId2 = "";
                        m_tv2.setText("投资金额");
                    } else {
                        m_szFilterId2 = entity.getBase_Id();
                        m_tv2.setText(entity.getBase_Name());
                    }
                    setRefresh();
                    break;
            }
        }


    };
}

/*
 * Shows a paged, pull-to-refresh list of meetings filtered by region, category, deadline and
 * price, or by a search key or a "related to me" mode. The filter values live in string fields and
 * are saved in SetMgr under "meetinglist" as one " -"-joined string, which getlocal parses back
 * when data loads. Each filter change calls setRefresh, which resets paging and bumps a counter
 * before FetchMeeting picks one of three request forms. Its callback drops stale replies, replaces
 * or appends rows, advances the row offset and tells the list whether more pages may exist. It may
 * also start location updates into MyApplication, and it caches the meeting category list once.
 */
package cn.melsatro.activity.homePage.meeting;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.adapter.MyMeetingListAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBack;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.model.ImsMeeting;
import cn.melsatro.popupwindow.PopupWindowEntrepreneurType;
import cn.melsatro.popupwindow.PopupWindowMeetingArea;
import cn.melsatro.popupwindow.PopupWindowMeetingPrice;
import cn.melsatro.popupwindow.PopupWindowMeetingTime;
import cn.melsatro.popupwindow.PopupWindowMeetingType;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.PermissionRequest;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.MeetingViewModel;
import cn.melsatro.viewModel.UtilModel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MeetingFragment extends BaseFragment {

    private BaseActivity m_context;
    private MyApplication m_application;
    private PullRefreshListView m_listMeeting;
    private LinearLayout m_layoutHeader, m_layoutNear, m_layoutType, m_layoutRelateMe, m_layoutTime, m_layoutPrice;
    private TextView m_textRelateMe, m_textType, m_textTime, m_textPrice, m_textNear;
    //价格
    private String m_szPrice = "";
    //类型
    private String m_szType = "";
    //时间
    private String m_szTime = "";
    //实际时间
    private String m_strTime = "";
    /**
     * Region filter; an empty string means no filter at that level, and the popup's "全部" is stored
     * as empty.
     */
    private String m_szProvince = "", m_szCity = "", m_szDistrict = "";
    private PopupWindowMeetingPrice m_popupWindowMeetingPrice;
    private PopupWindowMeetingType m_popupWindowMeetingType;
    private PopupWindowMeetingTime m_popupWindowMeetingTime;
    /**
     * Offset of the next page to request: setRefresh sets it to 0, and each successful reply adds
     * the number of rows it brought.
     */
    private int m_nStartRow = 0;
    /**
     * Page size sent with every request; a reply with fewer rows than this turns off load-more.
     */
    private int m_nRowCount = 10;
    /**
     * True from setRefresh until its reply arrives; that reply clears the list before adding rows.
     * It starts true so the first reply replaces the list.
     */
    private boolean m_bIsRefresh = true;
    // Counts the refreshes; the reply to a request sent before the latest refresh is dropped.
    private int m_nRefreshCount = 0;
    private String m_szMeetingType = "";
    private List<ImsMeeting> m_listData;
    private MyMeetingListAdapter m_adapter;
    /**
     * When true, FetchMeeting sends the related request with the session id, so the region filters
     * and the search key are not sent.
     */
    private boolean m_bIsRelateMe = false;

    /**
     * Search key from the hosting activity's intent; when it is non-empty and related mode is off,
     * the search request is used and matches in meeting names are highlighted.
     */
    private String m_key = "";


    @Override
    public int getMainLayout() {
        return R.layout.fragment_meeting;
    }

    @Override
    protected void initVariables() {
        // The fragment must be hosted by a BaseActivity, or this cast throws.
        m_context = (BaseActivity) getActivity();
        m_application = (MyApplication) getActivity().getApplication();
        m_key = getActivity().getIntent().getStringExtra("key");
        m_listData = new ArrayList<>();

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listMeeting = (PullRefreshListView) getViewById(R.id.list_meeting);
        m_layoutNear = (LinearLayout) getViewById(R.id.layout_meet_near);
        m_layoutType = (LinearLayout) getViewById(R.id.layout_meet_type);
        m_layoutRelateMe = (LinearLayout) getViewById(R.id.layout_meet_relate_me);
        m_layoutTime = (LinearLayout) getViewById(R.id.layout_meet_time);
        m_layoutPrice = (LinearLayout) getViewById(R.id.layout_meet_price);

        m_textRelateMe = (TextView) getViewById(R.id.text_meet_relate_me);
        m_textType = (TextView) getViewById(R.id.text_meet_type);
        m_textTime = (TextView) getViewById(R.id.text_meet_time);
        m_textPrice = (TextView) getViewById(R.id.text_meet_price);
        m_textNear = (TextView) getViewById(R.id.text_meet_near);
        // The adapter shares m_listData, so later changes to that list appear after
        // notifyDataSetChanged. It must exist before initListView, which sets it on the list.
        m_adapter = new MyMeetingListAdapter(m_context, m_listData, R.layout.list_meeting_item);

        initListView();

        // Location is requested only while no city is known yet, so a known city skips the
        // permission prompt.
        if (StringUtils.isEmpty(MyApplication.m_szLocationCity)) {
            PermissionRequest.getPermissionUtil().requestLocation(m_context, new PermissionRequest.PermissionCallback() {
                @Override
                public void onSuccessful(List<String> grantedPermissions) {
                    // Both callbacks re-check the fine-location permission themselves and act the
                    // same way, so which callback fired does not decide the outcome. An already
                    // started client is asked for a new fix; otherwise it is started with the
                    // listener.
                    if (AndPermission.hasPermission(m_context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (((MyApplication) m_context.getApplication()).isStartedLocationClient()) {
                            ((MyApplication) m_context.getApplication()).requestLocationClient(new MyLocationListenner());
                        } else {
                            ((MyApplication) m_context.getApplication()).startLocationClient(new MyLocationListenner());
                        }
                    } else {
                        CMTool.toast("您拒绝了定位权限");
                    }
                }

                @Override
                public void onFailure(List<String> deniedPermissions) {
                    if (AndPermission.hasPermission(m_context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (((MyApplication) m_context.getApplication()).isStartedLocationClient()) {
                            ((MyApplication) m_context.getApplication()).requestLocationClient(new MyLocationListenner());
                        } else {
                            ((MyApplication) m_context.getApplication()).startLocationClient(new MyLocationListenner());
                        }
                    } else {
                        CMTool.toast("您拒绝了定位权限");
                    }
                }
            });

        }

        m_layoutRelateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Region popup; its SelectType override applies the chosen province, city and
                // district before the popup's own handling runs.
                PopupWindowMeetingArea popupWindowArea = new PopupWindowMeetingArea(m_context, v, v.getWidth(), null, "meetinglist", false) {
                    @Override
                    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                        m_szProvince = szProvince;
                        m_szCity = szCity;
                        m_szDistrict = szDistrinct;
                        // A "全部" level clears itself and every level below. For example, province
                        // "山东省" with city "全部" leaves province "山东省", city "" and district "".
                        if ("全部".equals(m_szProvince)) {
                            m_szProvince = "";
                            m_szCity = "";
                            m_szDistrict = "";
                            m_textRelateMe.setText("地域");
                        }
                        if ("全部".equals(m_szCity)) {
                            m_szCity = "";
                            m_szDistrict = "";
                        }
                        if ("全部".equals(m_szDistrict)) {
                            m_szDistrict = "";
                        }
                        // Each check may overwrite the label, so it ends up showing the most
                        // specific level that is set, such as the district when all three are set.
                        if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                            m_textRelateMe.setText(m_szProvince);
                        }
                        if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                            m_textRelateMe.setText(m_szCity);
                        }
                        if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                            m_textRelateMe.setText(m_szDistrict);
                        }

                        // Same " -" format that getlocal splits, so the order of the seven fields
                        // here must match its indexes.
                        SetMgr.PutString("meetinglist", m_szType + " -" + m_szTime + " -" + m_szPrice + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_strTime + " -");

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

                CMTool.showPopupdown(popupWindowArea, m_layoutRelateMe);
            }
        });
        m_layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen category id is kept under its own key so the popup opens with that
                // entry selected; "" means none.
                String szSelectId = SetMgr.GetString("meetingtypeid", "");
                PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(m_context, v, v.getWidth(), null, szSelectId, "MeetingCategory", "会议分类") {
                    @Override
                    public void SelectType(String szType, String szID) {
                        super.SelectType(szType, szID);
                        // szType must be non-null here. "全部" clears the category filter and its
                        // stored id, and the label goes back to its default.
                        if (szType.equals("全部")) {
                            m_textType.setText("分类");
                            SetMgr.PutString("meetingtypeid", "");
                            m_szType = "";
                        } else {
                            m_szType = szType;
                            m_textType.setText(m_szType);
                            SetMgr.PutString("meetingtypeid", szID);
                        }
                        SetMgr.PutString("meetinglist", m_szType + " -" + m_szTime + " -" + m_szPrice + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_strTime + " -");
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
        m_layoutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_popupWindowMeetingTime = new PopupWindowMeetingTime(m_context, v, v.getWidth(), null, m_szTime) {
                    @Override
                    public void SelectType(String szType, String szTime, String szPrice, String szProvince, String szCity, String szDistrict, String string) {
                        m_szTime = szTime;
                        // A time of "0" or empty means no deadline filter. Otherwise m_strTime
                        // keeps the popup's display text, which the label shows and which is saved
                        // as the seventh field.
                        if ("0".trim().equals(m_szTime.trim()) || m_szTime == "") {
                            m_strTime = "";
                            m_textTime.setText("截止时间");

                        } else {
                            m_strTime = string;
                            m_textTime.setText(m_strTime);
                        }
                        SetMgr.PutString("meetinglist", m_szType + " -" + m_szTime + " -" + m_szPrice + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_strTime + " -");
                        setRefresh();
                        super.SelectType(szType, szTime, szPrice, szProvince, szCity, szDistrict, string);
                    }

                };

                m_popupWindowMeetingTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                m_popupWindowMeetingTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(m_popupWindowMeetingTime, m_layoutTime);
            }
        });
        m_layoutNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 与我相关 turns the related mode on and off; it needs a logged-in user.
                if (!m_bIsRelateMe && !m_application.IsLogin()) {
                    jumpActivity(new Intent(m_context, LoginActvity.class));
                    return;
                }
                m_bIsRelateMe = !m_bIsRelateMe;
                // The label is red while related mode is on and grey when it is off.
                m_textNear.setTextColor(getResources().getColor(m_bIsRelateMe ? R.color.red : R.color.tvc6));
                setRefresh();
            }
        });
        m_layoutPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_popupWindowMeetingPrice = new PopupWindowMeetingPrice(m_context, v, v.getWidth(), null, m_szPrice) {
                    @Override
                    public void SelectType(String szType, String szTime, String szPrice, String szProvince, String szCity, String szDistrict) {
                        m_szPrice = szPrice;
                        // "全部" and empty both clear the price filter and reset the label.
                        if ("全部".equals(m_szPrice) || m_szPrice == "") {
                            m_szPrice = "";
                            m_textPrice.setText("价格");
                        } else {
                            m_textPrice.setText(m_szPrice);
                        }
                        SetMgr.PutString("meetinglist", m_szType + " -" + m_szTime + " -" + m_szPrice + " -" + m_szProvince + " -" + m_szCity + " -" + m_szDistrict + " -" + m_strTime + " -");
                        setRefresh();
                        // The parent popup gets the normalized price, so "全部" reaches it as "".
                        super.SelectType(szType, szTime, m_szPrice, szProvince, szCity, szDistrict);
                    }

                };
                m_popupWindowMeetingPrice.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                m_popupWindowMeetingPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                CMTool.showPopupdown(m_popupWindowMeetingPrice, m_layoutPrice);

            }
        });

    }


    @Override
    protected void loadData() {
        // Filters are restored before the first fetch so that fetch uses them.
        getlocal();
        setRefresh();
        // The key is the one FetchMeetingType writes, "MeetingCategory" plus "cyt", so categories
        // are fetched only while nothing is cached.
        String json = SetMgr.GetString("MeetingCategorycyt", "");
        if (StringUtils.isEmpty(json)) {
            FetchMeetingType("MeetingCategory");
        }
    }

    private void getlocal() {

        // On the first run the saved filter string is seeded with a default region; the other
        // fields are still empty at that point.
        boolean isFirst = SetMgr.GetBoolean("isFirstMeeting", true);
        if (isFirst) {
            SetMgr.PutString("meetinglist", m_szType + " -" + m_szTime + " -" + m_szPrice + " -" + "山东省" + " -" + "济宁市" + " -" + "金乡县" + " -" + m_strTime + " -");
            SetMgr.PutBoolean("isFirstMeeting", false);
        }

        String szMeeting = SetMgr.GetString("meetinglist", "");
        if (szMeeting != null && !szMeeting.equals("")) {
            //格式：类型 -时间 -价格 -省 -市 -区 -实际时间 -
            String[] split = szMeeting.split("-");
            try {
                m_szType = split[0].trim();
                m_szTime = split[1].trim();
                m_szPrice = split[2].trim();
                m_szProvince = split[3].trim();
                m_szCity = split[4].trim();
                m_szDistrict = split[5].trim();
                m_strTime = split[6].trim();
            } catch (Exception e) {
                m_szType = "";
                m_szTime = "";
                m_szPrice = "";
                m_szProvince = "";
                m_szCity = "";
                m_szDistrict = "";
                m_strTime = "";

            }
            // The label logic matches the region popup: the most specific non-empty level wins.
            if (!StringUtils.isEmpty(m_szProvince)) {
                m_textRelateMe.setText(m_szProvince);
            }
            if (!StringUtils.isEmpty(m_szCity)) {
                m_textRelateMe.setText(m_szCity);
            }
            if (!StringUtils.isEmpty(m_szDistrict)) {
                m_textRelateMe.setText(m_szDistrict);
            }
            if (!StringUtils.isEmpty(m_szType) && !m_szType.equals("全部")) {
                m_textType.setText(m_szType);
            }

            if (!StringUtils.isEmpty(m_szPrice) && !m_szPrice.equals("全部")) {
                m_textPrice.setText(m_szPrice);
            }

            if (!StringUtils.isEmpty(m_strTime) && !m_strTime.equals("全部")) {
                m_textTime.setText(m_strTime);
            }
        }
    }

    private void initListView() {
        // 会议
        m_listMeeting.setAdapter(m_adapter);
        // Pull-down restarts from the first page; load-more continues from the current offset.
        m_listMeeting.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Load-more keeps m_nStartRow, so the next page starts after the rows already
                // shown. While a refresh is in flight its reply replaces the rows and ends the load too.
                if (!m_bIsRefresh) {
                    FetchMeeting();
                }
            }
        });
        m_listMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as the index into m_listData. The detail
                // screen gets both the meeting id and its base id.
                if (m_listData != null && m_listData.size() > 0) {
                    ImsMeeting imsMeeting = m_listData.get(position);
                    Intent intent = new Intent(m_context, MeetingDetailActivity.class);
                    intent.putExtra("meetingid", imsMeeting.m_ulMeetingID);
                    intent.putExtra("meetingbaseid", imsMeeting.base_Id);
                    jumpActivity(intent);
                }
            }
        });
    }

    private void setRefresh() {
        // The offset must be reset before FetchMeeting reads it. Bumping the counter makes any
        // reply still in flight be ignored.
        m_nStartRow = 0;
        m_bIsRefresh = true;
        m_nRefreshCount++;
        FetchMeeting();
    }

    private void FetchMeeting() {

        Call<List<ImsMeeting>> call;
        // Related mode takes priority over the search key, and the search request sends only the
        // key, with none of the filters.
        if (!m_bIsRelateMe) {
            if (StringUtils.isEmpty(m_key)) {
                call = UtilHttpRequest.getIMeetingResources().FetchMeeting(m_nStartRow, m_nRowCount, m_szType, m_szTime, m_szPrice, m_szProvince, m_szCity, m_szDistrict);

            } else {
                call = UtilHttpRequest.getIMeetingResource().FetchSearchMeeting(m_nStartRow, m_nRowCount, m_key);
            }
        } else {
            call = UtilHttpRequest.getIMeetingResource().FetchMeetingRelated(m_nStartRow, m_nRowCount, MyApplication.m_szSessionId, m_szType, m_szTime, m_szPrice);
        }
        // The counter is captured at send time so the callbacks can tell whether a newer refresh
        // has started since.
        final int nRefreshCount = m_nRefreshCount;
        MeetingViewModel.FetchMeeting(m_context, call, new ResultArrayCallBack<ImsMeeting>() {
            @Override
            public void onSuccess(List jsonArray) {
                if (nRefreshCount != m_nRefreshCount) {
                    return;
                }
                // Only the first reply after a refresh clears the list; load-more replies append.
                if (m_bIsRefresh) {
                    m_bIsRefresh = false;
                    m_listData.clear();
                }

                m_listData.addAll(jsonArray);


                if (!StringUtils.isEmpty(m_key)) {
                    // Only this page's rows are marked; the earlier rows already are.
                    for (int i = m_listData.size() - jsonArray.size(); i < m_listData.size(); i++) {
                        m_listData.get(i).m_szName = m_listData.get(i).m_szName.replace(m_key, CMTool.SetRedText(m_key));
                    }
                }
                // For example, 0 + 10 = 10, so the next load-more asks for rows starting at 10.
                m_nStartRow = m_nStartRow + jsonArray.size();

                //更改为sucess状态
                updateSuccessView();
                onRefreshComplete();

                // A full page of 10 keeps load-more on; a page of 7 ends it.
                if (jsonArray.size() >= m_nRowCount) {
                    m_listMeeting.setHasMoreData(true);
                } else {
                    m_listMeeting.setHasMoreData(false);
                }
                m_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String string) {
                if (nRefreshCount != m_nRefreshCount) {
                    return;
                }
                // Clearing the flag lets load-more fetch again after a failed refresh.
                m_bIsRefresh = false;
                updateSuccessView();
                // Only the empty-result code counts as "no rows". An empty first page clears the
                // list, and paging stops either way. Any other failure leaves the list unchanged.
                if (string != null && string.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                    // An offset of 0 means this was a refresh or the first page, so the old rows
                    // must not stay on screen.
                    if (m_nStartRow == 0) {
                        m_listData.clear();
                    }
                    m_adapter.notifyDataSetChanged();
                    m_listMeeting.setHasMoreData(false);
                }
                onRefreshComplete();
            }
        });
    }

    /**
     * Ends both the pull-down and the load-more indicators, whichever one started the request.
     */
    private void onRefreshComplete() {
        m_listMeeting.setRefreshing(false);
        m_listMeeting.onRefreshComplete();
        m_listMeeting.onLoadComplete();
    }

    /**
     * 获取会议类型
     *
     * @param CodeId
     */
    public void FetchMeetingType(String CodeId) {
        // Fetches the code list for the given CodeId and caches it as JSON under CodeId + "cyt"
        // only when it is non-empty, so an empty reply leads to another fetch on the next load.
        Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurKindType(CodeId);
        UtilModel.FetchList(m_context, call, new ResultArrayCallBackNew<EntrepreneurTypeListEntity>() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<EntrepreneurTypeListEntity> list = jsonArray;
                if (!StringUtils.isEmpty(list)) {
                    //缓存会议类型
                    SetMgr.PutString(CodeId + "cyt", JsonUtil.getJson(list));
                }
                updateSuccessView();
            }

            @Override
            public void onFailure(String string) {
                // A failure also ends the list's indicators, in case a refresh was showing.
                onRefreshComplete();
                updateSuccessView();
                if (string != null && string.equals(String.valueOf(Cmd.HttpResultEmpty))) {

                }
            }
        });
    }

    /**
     * Copies each non-null fix into MyApplication's static location fields. It does not refresh
     * the list or change the region filter.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                //获取经纬度
                MyApplication.m_ulatitude = location.getLatitude();
                MyApplication.m_ulongitude = location.getLongitude();
                MyApplication.m_szLocationProvince = location.getProvince();     //省份
                MyApplication.m_szLocationCity = location.getCity();             //城市
                MyApplication.m_szLocationDistrict = location.getDistrict();     //地区
                MyApplication.m_szLocationStreet = location.getStreet();         //街道
            }
        }

    }
}

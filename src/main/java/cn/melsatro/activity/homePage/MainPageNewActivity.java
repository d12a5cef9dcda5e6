/*
 * Builds and runs a home screen made of a tool grid, an auto-advancing ad carousel, a news ticker,
 * service, meeting and live lists, a project gallery and a daily-listen audio list. initVariables
 * creates the shared lists and their adapters, may start a location request, and binds the
 * playback service. initViews then attaches the adapters and click handlers and schedules an
 * update check. onResume starts one asynchronous fetch for each section whose list is still empty,
 * and each callback fills the list that its adapter reads. The daily-listen state (m_currentMusic,
 * m_currentPosition, per-item flags) is written both by the click handlers and by
 * ProgressReceiver, which is registered on resume and unregistered on stop.
 */
package cn.melsatro.activity.homePage;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.contacts.add.AddContactActivity;
import cn.melsatro.activity.contacts.add.QRGroupActivity;
import cn.melsatro.activity.homePage.dasuan.DSCYActivity;
import cn.melsatro.activity.homePage.daylisten.DayListenActivity;
import cn.melsatro.activity.homePage.daylisten.NatureService;
import cn.melsatro.activity.homePage.live.LivePlayingPcActivity;
import cn.melsatro.activity.homePage.live.LivePlayingPcNoLoginActivity;
import cn.melsatro.activity.homePage.meeting.MeetingActivity;
import cn.melsatro.activity.homePage.meeting.MeetingDetailActivity;
import cn.melsatro.activity.homePage.org.OrgActivity;
import cn.melsatro.activity.homePage.policy.KnowledgeActivity;
import cn.melsatro.activity.homePage.policy.PolicyActivity;
import cn.melsatro.activity.homePage.server.ServerActivity;
import cn.melsatro.activity.homePage.server.ServerDetailActivity;
import cn.melsatro.activity.homePage.technology.TechnologyNewActivity;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.activity.mine.subscribe.MySubscribePolicyActivity;
import cn.melsatro.adapter.MainPageDayListenAdapter;
import cn.melsatro.adapter.MainPageLiveAdapter;
import cn.melsatro.adapter.MainPageMeetingAdapter;
import cn.melsatro.adapter.MainPageServerAdapter;
import cn.melsatro.adapter.NoticeAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.ILivePlaying;
import cn.melsatro.listener.ResultArrayCallBack;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.BasePopUpWindowModel;
import cn.melsatro.model.EntrepreneurFinanceListEntity;
import cn.melsatro.model.GridItem;
import cn.melsatro.model.GridItemTool;
import cn.melsatro.model.GridItemToolEventList;
import cn.melsatro.model.HomeAD;
import cn.melsatro.model.ImsEverydayListen;
import cn.melsatro.model.ImsMeeting;
import cn.melsatro.model.ImsNews;
import cn.melsatro.model.LiveListEntity;
import cn.melsatro.model.ServerListEntity;
import cn.melsatro.model.isShow;
import cn.melsatro.utils.ApplyPermissionUtils;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.PermissionRequest;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.view.AppUpdate;
import cn.melsatro.view.MyGridView;
import cn.melsatro.view.MyListView;
import cn.melsatro.view.NoticeView;
import cn.melsatro.view.circlepager.DepthPageTransformer;
import cn.melsatro.view.circlepager.GalleryViewPager;
import cn.melsatro.view.circlepager.ItemFragment;
import cn.melsatro.viewModel.PolicyViewModel;
import cn.melsatro.viewModel.UtilModel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 主页
 */
public class MainPageNewActivity extends BaseActivity {
    /**
     * Cached in initVariables; read for the login checks that choose target screens and for the
     * session id sent with the live-list request.
     */
    private MyApplication m_application;
    /**
     * Live item from the most recent tap. It is kept in a field so that onRequestPermissionsResult
     * can open the player for that item once the storage and phone-state permissions are granted.
     */
    private LiveListEntity entity;
    private ViewPager m_viewPager;
    /**
     * Looked up in InitViewPager, which runs only after a successful project-list fetch, so this
     * stays null until then.
     */
    private GalleryViewPager m_viewPagerProject;
    /**
     * Ad records shared by FechMainPageAD (which clears and refills it), MyPageAdapter (which
     * snapshots it into pages), ViewPagerTask (which wraps the page index by its size) and the ad
     * click handler.
     */
    private ArrayList<HomeAD> m_listAd;
    private MyFactoryAdapter m_adapterTool;
    private MyMineAdapter m_adapterMine;
    private MainPageDayListenAdapter m_adapterDayListen;
    private MainPageLiveAdapter m_adapterLive;
    private MainPageServerAdapter m_adapterServer;
    private MainPageMeetingAdapter m_adapterMeeting;
    /**
     * Backing list of the tool grid. initToolsData and initToolsData1 clear and refill this object
     * in place, but the EventBus handler points the field at a new list and builds a new adapter
     * for it.
     */
    private List<GridItemTool> m_factoryList;
    private List<GridItem> m_mineList;
    private List<LiveListEntity> m_listLive = new ArrayList<>();
    private List<ServerListEntity> m_listServer = new ArrayList<>();
    private List<ImsEverydayListen> m_listDayListen = new ArrayList<>();
    private List<ImsMeeting> m_listMeeting = new ArrayList<>();
    /**
     * The field's reference is swapped in FetchProjectList rather than refilled, and
     * GalleryAdapter reads the field on every call, so a new gallery adapter sees the latest
     * response.
     */
    private List<EntrepreneurFinanceListEntity> m_listProject = new ArrayList<>();
    private MyGridView m_gridViewFactory, m_gridViewServer;
    private MyListView m_listviewLive, m_listviewDayListen, m_listviewMeeting;
    private TextView m_textMoreMeeting, m_textMoreServer, m_textMoreProject, m_textMoreDayListen;
    private RelativeLayout m_layoutSubscribe, m_layoutGarlic;
    private LinearLayout m_layoutImageAd, m_layoutDot, m_llRongZi, m_layoutLiveListTitle;
    private ImageView m_imagePlay;
    private MyPageAdapter m_pageAdapter;
    private NoticeView m_noticeView;
    /**
     * A new executor is created in every onResume and shut down in onPause, so ads auto-advance
     * only while the screen is in the foreground.
     */
    private ScheduledExecutorService m_scheduledExecutorService;

    /**
     * One dot view per ad, rebuilt with the ads in FechMainPageAD; updateImageDot highlights the
     * dot at the current page index and resets all the others.
     */
    private List<View> m_dots;
    /**
     * Items for the news ticker. After an empty or failed fetch it holds exactly one placeholder
     * item titled "暂无数据", and onResume and action_LoadAgain treat that state like an empty list
     * and fetch again.
     */
    private List<ImsNews> m_datas = new ArrayList<ImsNews>();
    /**
     * m_currentItem is the ad page index, written on the scheduler thread and on the main thread.
     * m_currentMax is the track duration from the UPDATE_DURATION broadcast. m_oldProgress is the
     * highest percentage already drawn for the current track.
     */
    private int m_currentItem, m_currentMax, m_oldProgress;

    /**
     * Stays null until onServiceConnected runs; the play handlers call startPlay on it, and the
     * resume paths check it for null before calling notifyActivity.
     */
    private NatureService.NatureBinder m_natureBinder;
    private ProgressReceiver m_progressReceiver;
    private int m_currentMusic = -1;                                                    // 当前选择歌曲
    private int m_currentPosition = 0;                                                  // 当前播放位置
    /**
     * Gate read by ProgressReceiver before it redraws the list on a progress update; nothing in
     * this class sets it to false.
     */
    private boolean m_bStop = true;
    private AppUpdate m_appUpdate;
    /**
     * True once onStop has unregistered m_progressReceiver, and false again after registerReceiver
     * registers a new one. Unregistering a receiver that is not registered throws, so this flag
     * keeps onStop from doing it twice.
     */
    private boolean m_bIsUnRegister;

    /**
     * Default tool icons, parallel by index to m_nameF: entry i of one array pairs with entry i of
     * the other. This eight-item set includes the finance tile and is used when m_isUp is not 0.
     */
    private String[] m_imageF = {"icon_policy", "icon_technology", "icon_knowledge",
            "icon_finance", "icon_talent", "icon_tech_service", "icon_entre", "icon_jxds"};
    private String[] m_nameF = {"政策服务", "产学研", "知识产权","科技金融", "科技人才", "科技服务", "企业风采", "金乡大蒜"};
    /**
     * Seven-item variant of the defaults without the finance tile, parallel to m_nameF1, used by
     * initToolsData1 when m_isUp is 0.
     */
    private String[] m_imageF1 = {"icon_policy", "icon_technology", "icon_knowledge",
            "icon_talent", "icon_tech_service", "icon_entre", "icon_jxds"};
    private String[] m_nameF1 = {"政策服务", "产学研", "知识产权", "科技人才", "科技服务", "企业风采", "金乡大蒜"};
    /**
     * Icon resource ids, parallel by index to the labels in m_nameM.
     */
    private int[] m_imageM = {R.mipmap.icon_calender,  R.mipmap.icon_listen, R.mipmap.icon_subscribe,
            R.mipmap.icon_meeting_ticket, R.mipmap.icon_sysmsg, R.mipmap.icon_cloud, R.mipmap.icon_vote, R.mipmap.icon_onlineservice};
    private String[] m_nameM = {"项目日历", "每日一听", "我的订阅", "会议门票", "群发通知", "云空间", "问卷调查", "在线客服"};
    /**
     * Flag from the server. The value 0 hides the financing block and selects the seven-item tool
     * set stored under "mainpagesort1"; any other value shows the block and uses "mainpagesorts".
     * It starts at 1, so initViews builds the full set until FetchShowFinancial replies.
     */
    private int m_isUp = 1;

    @Override
    public int getMainLayout() {
        return R.layout.activity_mainpage;
    }

    @Override
    protected void initVariables() {
        // The lists and adapters created below are attached to views in initViews, so this method
        // must run before it.
        m_application = (MyApplication) getApplication();
        // Location is requested only while no province has been recorded. MyLocationListenner
        // fills that static field, so later visits to this screen skip the request.
        if (MyApplication.m_szLocationProvince == null){
            PermissionRequest.getPermissionUtil().requestLocation(this, new PermissionRequest.PermissionCallback() {
                @Override
                public void onSuccessful(List grantedPermissions) {
                    // Both callbacks check the permission again instead of trusting which callback
                    // fired. If the permission is held, a running location client is asked for a
                    // new fix; otherwise the client is started with a fresh listener.
                    if (AndPermission.hasPermission(MainPageNewActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)){
                        if (((MyApplication) getApplication()).isStartedLocationClient()) {
                            ((MyApplication) getApplication()).requestLocationClient(new MyLocationListenner());
                        } else {
                            ((MyApplication) getApplication()).startLocationClient(new MyLocationListenner());
                        }
                    } else {
                        CMTool.toast("您拒绝了定位权限");
                    }
                }

                @Override
                public void onFailure(List deniedPermissions) {
                    // The failure callback repeats the success logic exactly, so a partial denial
                    // that still leaves fine location granted starts location the same way.
                    if (AndPermission.hasPermission(MainPageNewActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)){
                        if (((MyApplication) getApplication()).isStartedLocationClient()) {
                            ((MyApplication) getApplication()).requestLocationClient(new MyLocationListenner());
                        } else {
                            ((MyApplication) getApplication()).startLocationClient(new MyLocationListenner());
                        }
                    } else {
                        CMTool.toast("您拒绝了定位权限");
                    }
                }
            });
        }
        // The lists are created before the adapters because each adapter keeps a reference to the
        // list it is given, not a copy, and later fills and notify calls depend on that shared
        // reference.
        m_listAd = new ArrayList<>();
        m_factoryList = new ArrayList<>();
        m_mineList = new ArrayList<>();
        m_adapterTool = new MyFactoryAdapter(this, m_factoryList);
        m_adapterMine = new MyMineAdapter(this, m_mineList);
        m_adapterServer = new MainPageServerAdapter(this, m_listServer, R.layout.item_gridview_server);
        m_adapterDayListen = new MainPageDayListenAdapter(this, m_listDayListen, R.layout.list_item_listen);
        m_adapterMeeting = new MainPageMeetingAdapter(this, m_listMeeting, R.layout.list_mainpage_meeting_item);
        m_adapterLive = new MainPageLiveAdapter(this, m_listLive, R.layout.list_mainpage_live_item);
        // Binding finishes asynchronously: m_natureBinder is assigned only in onServiceConnected,
        // after this call returns.
        connectToNatureService();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_gridViewFactory = (MyGridView) findViewById(R.id.gridview_tool);
        m_viewPager = (ViewPager) findViewById(R.id.viewpager_ad);
        m_layoutImageAd = (LinearLayout) getViewById(R.id.layout_image_ad);
        m_layoutDot = (LinearLayout) getViewById(R.id.layout_dot);
        m_llRongZi = (LinearLayout) getViewById(R.id.ll_rongzi);
        // title部分
        m_textBack.setVisibility(View.GONE);
        m_textTitle.setText("金乡科技");
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_add);
        setShowRight2Image(true);
        setResourceRight2Image(R.mipmap.icon_search);
        // The adapter is attached before initToolsData runs, so the notifyDataSetChanged at the
        // end of that method reaches a grid that already has this adapter.
        m_gridViewFactory.setAdapter(m_adapterTool);
        // m_isUp still holds its initial value 1 here, so the first build takes the full tool set.
        // FetchShowFinancial repeats this same branch once the server value arrives.
        if (m_isUp == 0){
            m_llRongZi.setVisibility(View.GONE);
            initToolsData1();
        } else {
            m_llRongZi.setVisibility(View.VISIBLE);
            initToolsData();
        }
        CMTool.setHeightLinearLayout(this, m_layoutImageAd, 720, 240, 1f, 0f);
        m_layoutSubscribe = (RelativeLayout) getViewById(R.id.layout_subscribe);
        m_layoutGarlic = (RelativeLayout) getViewById(R.id.layout_ticket);
        m_imagePlay = (ImageView) getViewById(R.id.image_play);
        m_textMoreServer = (TextView) findViewById(R.id.text_more);
        m_textMoreProject = (TextView) findViewById(R.id.text_project_more);
        m_textMoreDayListen = (TextView) findViewById(R.id.text_server_more);
        m_textMoreMeeting = (TextView) findViewById(R.id.text_meeting_more);
        m_noticeView = (NoticeView) getViewById(R.id.view_notice);
        m_layoutLiveListTitle = (LinearLayout) getViewById(R.id.title_livelist);
        m_gridViewServer = (MyGridView) findViewById(R.id.gridview_space);
        m_listviewDayListen = (MyListView) getViewById(R.id.list_server);
        m_listviewMeeting = (MyListView) getViewById(R.id.list_meeting);
        m_listviewLive = (MyListView) getViewById(R.id.list_live);
        m_listviewDayListen.setAdapter(m_adapterDayListen);
        m_listviewMeeting.setAdapter(m_adapterMeeting);
        m_listviewLive.setAdapter(m_adapterLive);
        // The nested grids, lists and ticker are made non-focusable, so focus does not move onto
        // them; among these views only the ad pager stays focusable.
        m_gridViewServer.setFocusable(false);
        m_listviewDayListen.setFocusable(false);
        m_listviewMeeting.setFocusable(false);
        m_listviewLive.setFocusable(false);
        m_noticeView.setFocusable(false);
        m_viewPager.setFocusable(true);

        // 科技服务条目点击触发事件
        m_gridViewServer.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes m_listServer directly, because m_adapterServer was built on
                // that same list object.
                ServerListEntity model = m_listServer.get(position);
                Intent intent = new Intent(MainPageNewActivity.this, ServerDetailActivity.class);
                intent.putExtra("item", model);
                jumpActivity(intent);
            }
        });

        // 科技服务更多触发事件
        m_textMoreServer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainPageNewActivity.this, AllTypeActivity.class);
                intent.putExtra("title", "科技服务");
                // The "which" extra is the only difference between the service and finance "more"
                // links here: 1 for services, 0 for finance, and 2 for the meeting link further
                // down.
                intent.putExtra("which", 1);
                jumpActivity(intent);
            }
        });

        // 科技金融更多触发事件
        m_textMoreProject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainPageNewActivity.this, AllTypeActivity.class);
                intent.putExtra("title", "科技金融");
                intent.putExtra("which", 0);
                jumpActivity(intent);
            }
        });

        // 每日一听条目点击触发事件
        m_listviewDayListen.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // m_szListen holds the base_Id of the track that is playing. Tapping that same row
                // does not restart it; it only posts the "MainPageNewsPlayActivity" tag and warns
                // if the network is down.
                if (MyApplication.m_szListen.equals(m_listDayListen.get(position).base_Id)) {
                    EventBus.getDefault().post("MainPageNewsPlayActivity");
                    if (!CMTool.CheckNetwork(MainPageNewActivity.this)) {
                        toast("网络请求异常，请稍后重试！");
                    }
                } else {
                    // A different track: record its id and title in the static fields, make it the
                    // current index, and reset both the drawn progress and the start position to 0
                    // before playback begins.
                    MyApplication.m_szListen = m_listDayListen.get(position).base_Id;
                    MyApplication.m_szDaylisten = m_listDayListen.get(position).title;
                    m_currentMusic = position;
                    m_oldProgress = 0;
                    m_currentPosition = 0;
                    // Every row is reset to isPlaying -1 and progress 0, so after the next line
                    // sets the selected row to 1, exactly one row is marked as playing.
                    for (int i = 0; i < m_listDayListen.size(); i++) {
                        m_listDayListen.get(i).isPlaying = -1;
                        m_listDayListen.get(i).m_progress = 0;
                    }
                    m_listDayListen.get(m_currentMusic).isPlaying = 1;
                    m_adapterDayListen.refresh(m_listDayListen);
                    // The binder gets the index, the start position (0 here) and the whole list.
                    // Later broadcasts from the service name the entity that is playing, and
                    // ProgressReceiver finds it again in this list.
                    m_natureBinder.startPlay(m_currentMusic, m_currentPosition, m_listDayListen);
                    EventBus.getDefault().post("MainPlayActivity");
                    // The network check comes after startPlay and only shows a toast; it does not
                    // cancel playback.
                    if (!CMTool.CheckNetwork(MainPageNewActivity.this)) {
                        toast("网络请求异常，请稍后重试！");
                    }
                }
            }
        });

        // 每日一听更多触发事件
        m_textMoreDayListen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(new Intent(MainPageNewActivity.this, DayListenActivity.class));
            }
        });

        // 直播列表条目点击触发事件
        m_listviewLive.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved to the field before the permission check, because the request path returns
                // early and onRequestPermissionsResult reads this field later.
                entity = m_listLive.get(position);
                ApplyPermissionUtils utils = ApplyPermissionUtils.getCuttingApplyUtils();
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
                // If either permission is missing, the request is made with code 100 and the tap
                // ends here. Case 100 of onRequestPermissionsResult performs the same launch once
                // every permission is granted.
                if(!utils.hasPermission(MainPageNewActivity.this,permissions)){
                    utils.applyPermission(MainPageNewActivity.this,permissions,100);
                    return;
                }
                Intent intent;
                // Login state chooses between two player screens. Both get the same five extras
                // taken from the tapped entry.
                if (!m_application.IsLogin()) {
                    intent = new Intent(MainPageNewActivity.this, LivePlayingPcNoLoginActivity.class);
                } else {
                    intent = new Intent(MainPageNewActivity.this, LivePlayingPcActivity.class);
                }
                intent.putExtra("playingstate", entity.m_intStatus);
                intent.putExtra("roomid", entity.m_szChatRoomId);
                intent.putExtra("videoPath", entity.m_szLiveUrl);
                intent.putExtra("backpic", entity.m_szPic);
                intent.putExtra("id", entity.m_szId);
                // This uses startActivity directly rather than jumpActivity, so no slide
                // transition is applied on the parent.
                startActivity(intent);
            }
        });

        // 会议列表条目点击触发事件
        m_listviewMeeting.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImsMeeting entity = m_listMeeting.get(position);
                Intent intent = new Intent(MainPageNewActivity.this, MeetingDetailActivity.class);
                intent.putExtra("meetingbaseid", entity.base_Id);
                jumpActivity(intent);
            }
        });

        // 更多会议触发事件
        m_textMoreMeeting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainPageNewActivity.this, AllTypeActivity.class);
                intent.putExtra("title", "科技服务");
                intent.putExtra("which", 2);
                jumpActivity(intent);
            }
        });

        // 我的订阅根布局触发事件
        m_layoutSubscribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscriptions need a session: a logged-out tap opens the login screen instead,
                // without the "mark" extra that the popup's login path adds.
                if (m_application.IsLogin()) {
                    jumpActivity(new Intent(MainPageNewActivity.this, MySubscribePolicyActivity.class));
                } else {
                    Intent intent = new Intent(MainPageNewActivity.this, LoginActvity.class);
                    jumpActivity(intent);
                }
            }
        });

        // 大蒜产业触发事件
        m_layoutGarlic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainPageNewActivity.this,  DSCYActivity.class);
                jumpActivity(intent);
            }
        });

        // 图案触发事件（每日一听）
        m_imagePlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play icon always targets the first daily-listen item. With no item (the
                // request failed) the tap does nothing.
                if (StringUtils.isEmpty(m_listDayListen)) {
                    return;
                }
                // Same branch as the list-row click above, but fixed at index 0: if the first
                // track is already current, only the player tag is posted.
                if (MyApplication.m_szListen.equals(m_listDayListen.get(0).base_Id)) {
                    EventBus.getDefault().post("MainPageNewsPlayActivity");
                } else {
                    MyApplication.m_szListen = m_listDayListen.get(0).base_Id;
                    MyApplication.m_szDaylisten = m_listDayListen.get(0).title;
                    // Same reset as a row click: the first track becomes current, every row flag
                    // is cleared, and playback starts from position 0.
                    m_currentMusic = 0;
                    m_oldProgress = 0;
                    m_currentPosition = 0;
                    for (int i = 0; i < m_listDayListen.size(); i++) {
                        m_listDayListen.get(i).isPlaying = -1;
                        m_listDayListen.get(i).m_progress = 0;
                    }
                    m_listDayListen.get(m_currentMusic).isPlaying = 1;
                    m_adapterDayListen.refresh(m_listDayListen);
                    m_natureBinder.startPlay(m_currentMusic, m_currentPosition, m_listDayListen);
                    EventBus.getDefault().post("MainPlayActivity");
                    if (!CMTool.CheckNetwork(MainPageNewActivity.this)) {
                        toast("网络请求异常，请稍后重试！");
                    }
                }
            }
        });

        // 触发点击事件（头部右侧添加点击）
        m_right1Image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup entries are added in order, and the order defines the positions
                // handled in the switch below: 0 add contact, 1 scan, 2 customise the home page.
                List<BasePopUpWindowModel> list = new ArrayList<BasePopUpWindowModel>();
                BasePopUpWindowModel itemFriend = new BasePopUpWindowModel();
                itemFriend.m_nId = R.mipmap.icon_main_add;
                itemFriend.m_szName = "添加联系人";
                list.add(itemFriend);

                BasePopUpWindowModel itemScan = new BasePopUpWindowModel();
                itemScan.m_nId = R.mipmap.icon_main_scan;
                itemScan.m_szName = "扫一扫";
                list.add(itemScan);

                BasePopUpWindowModel itemLive = new BasePopUpWindowModel();
                itemLive.m_nId = R.mipmap.icon_more_main;
                itemLive.m_szName = "首页定制";
                list.add(itemLive);

                ShowPopupWindow(v, list,  new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Position comes from the popup's own list; cases 0 and 1 return after
                        // handling, and case 2 falls through into default, which only breaks.
                        switch (position) {
                            case 0:
                                // Adding a contact needs a session; otherwise the login screen is
                                // opened with the "mark" extra set to "login".
                                if (m_application.IsLogin()) {
                                    jumpActivity(new Intent(MainPageNewActivity.this, AddContactActivity.class));
                                } else {
                                    Intent intent = new Intent(MainPageNewActivity.this, LoginActvity.class);
                                    intent.putExtra("mark", "login");
                                    jumpActivity(intent);
                                }
                                return;
                            case 1:
                                // The scan path has three gates in order:
                                // CMTool.getCameraPermission, then login, then the runtime camera
                                // request. Only after all three does QRGroupActivity open.
                                if(CMTool.getCameraPermission(MainPageNewActivity.this)) {
                                    if (m_application.IsLogin()) {
                                        PermissionRequest.getPermissionUtil().requestCam(MainPageNewActivity.this, new PermissionRequest.PermissionCallback() {
                                            @Override
                                            public void onSuccessful(List grantedPermissions) {
                                                // As in the location request, both callbacks check
                                                // the camera permission again. Permanent denial
                                                // shows a dialog that leads to settings; any other
                                                // denial shows a toast.
                                                if (AndPermission.hasPermission(MainPageNewActivity.this,Manifest.permission.CAMERA)) {
                                                    jumpActivity(new Intent(MainPageNewActivity.this, QRGroupActivity.class));
                                                } else if (AndPermission.hasAlwaysDeniedPermission(MainPageNewActivity.this, grantedPermissions)) {
                                                    AndPermission.defaultSettingDialog(MainPageNewActivity.this).setTitle("权限申请失败").setMessage("您拒绝了开启摄像头的权限,无法使用扫一扫功能,请开启摄像头权限!").setPositiveButton("去设置").show();
                                                } else {
                                                    CMTool.toast("您拒绝了打开摄像头的权限");
                                                }
                                            }
                                            @Override
                                            public void onFailure(List deniedPermissions) {
                                                if (AndPermission.hasPermission(MainPageNewActivity.this,Manifest.permission.CAMERA)) {
                                                    jumpActivity(new Intent(MainPageNewActivity.this, QRGroupActivity.class));
                                                } else if (AndPermission.hasAlwaysDeniedPermission(MainPageNewActivity.this, deniedPermissions)) {
                                                    AndPermission.defaultSettingDialog(MainPageNewActivity.this).setTitle("权限申请失败").setMessage("您拒绝了开启摄像头的权限,无法使用扫一扫功能,请开启摄像头权限!").setPositiveButton("去设置").show();
                                                } else {
                                                    CMTool.toast("您拒绝了打开摄像头的权限");
                                                }
                                            }
                                        });
                                    } else {
                                        Intent intent = new Intent(MainPageNewActivity.this, LoginActvity.class);
                                        intent.putExtra("mark", "login");
                                        jumpActivity(intent);
                                    }
                                }
                                return;
                            case 2:
                                // Opens the sort screen and passes the current m_isUp as the
                                // "isUp" extra.
                                jumpActivity(new Intent(MainPageNewActivity.this, MainPageSortActivity.class).putExtra("isUp", m_isUp));
                            default:
                                break;
                        }
                    }
                });
            }
        });

        // 科技跳转点击事件
        m_gridViewFactory.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnFactoryClick(position);
            }
        });

        // 触发图片翻转事件
        m_viewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Manual swipes and scheduled advances both run through here, so the dots and
                // m_currentItem stay in step, and the next automatic advance continues from the
                // page the user chose.
                updateImageDot(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        /**
         * 启动新线程 延迟5秒
         * 功能：检测版本信息
         */
        new Handler().postDelayed(new Runnable() {
            //execute the task
            public void run() {
                // This runs on the main thread 5 s after initViews. The AppUpdate instance is
                // assigned before CheckUpdateTask starts, because doInBackground reads
                // m_appUpdate.
                m_appUpdate = AppUpdate.GetInstance(MainPageNewActivity.this);
                new CheckUpdateTask().execute();
            }
        }, 5000);
    }

    /**
     * Asks the server whether the finance section is shown, stores the flag both here and on the
     * application, and rebuilds the tool grid from the matching saved order. On failure the grid
     * built in initViews stays as it is.
     */
    private void FetchShowFinancial() {
        Call<isShow> call = UtilHttpRequest.getIResource().FetchIsShow();
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                isShow showFinancial = (isShow) obj;
                // Any value other than 0 selects the full tool set below; for example, 1 or 2 both
                // show the financing block.
                m_isUp = showFinancial.getIsShow();
                m_application.m_isShow = showFinancial.getIsShow();
                if (m_isUp == 0){
                    m_llRongZi.setVisibility(View.GONE);
                    initToolsData1();
                } else {
                    m_llRongZi.setVisibility(View.VISIBLE);
                    initToolsData();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[]permissions, int[] grantResults){
        // Only request code 100 (the live-player permissions) is handled. If any result is not
        // granted the method returns without a message; otherwise it repeats the click handler's
        // launch using the saved entity.
        switch (requestCode){
            case 100:{
                for(int ret : grantResults){
                    if(ret != PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                }
                Intent intent;
                if (!m_application.IsLogin()) {
                    intent = new Intent(MainPageNewActivity.this, LivePlayingPcNoLoginActivity.class);
                } else {
                    intent = new Intent(MainPageNewActivity.this, LivePlayingPcActivity.class);
                }
                intent.putExtra("playingstate",entity.m_intStatus);
                intent.putExtra("roomid",entity.m_szChatRoomId);
                intent.putExtra("videoPath",entity.m_szLiveUrl);
                intent.putExtra("backpic",entity.m_szPic);
                intent.putExtra("id",entity.m_szId);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * 函数名称 : InitViewPager
     * 功能描述 :初始化科技金融Viewpager
     * 参数及返回值说明：
     * 调用关系表
     */
    public void InitViewPager() {
        // Called after every successful project fetch, each time with a new GalleryAdapter. The
        // pages have a 30 px margin and two off-screen neighbours kept on each side.
        m_viewPagerProject = (GalleryViewPager) findViewById(R.id.view_pager);
        m_viewPagerProject.setAdapter(new GalleryAdapter(getSupportFragmentManager()));
        m_viewPagerProject.setPageMargin(30);
        m_viewPagerProject.setOffscreenPageLimit(2);
        // Starting at item 1 leaves a page to the left of the first visible one. With a single
        // project, ViewPager clamps this to item 0.
        m_viewPagerProject.setCurrentItem(1);
        m_viewPagerProject.setPageTransformer(true, new DepthPageTransformer());
    }

    /**
     * 函数名称 : action_Right2Image
     * 功能描述 : 跳转搜索页面
     * 参数及返回值说明：
     * 调用关系表
     */
    @Override
    public void action_Right2Image(View v) {
        Intent intent = new Intent(this, HomeSearchActivity.class);
        startActivity(intent);
        // The transition is applied through getParent(), so this screen expects to run embedded
        // inside a parent activity.
        getParent().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    @Override
    public void action_LoadAgain() {
        // Retry path for the page's error view. It repeats onResume's empty-list fetches and
        // receiver setup only when the network check passes, and it does not restart the ad
        // scheduler.
        if (!CMTool.CheckNetwork(this)) {
            toast("网络请求异常，请稍后重试！");
        } else {
            if (StringUtils.isEmpty(m_listAd)) {
                FechMainPageAD();
            }

            if (StringUtils.isEmpty(m_listServer)) {
                FetchService();
            }

            if (StringUtils.isEmpty(m_listDayListen)) {
                FetchDayListen();
            }

            if (StringUtils.isEmpty(m_listProject)) {
                FetchProjectList();
            }

            if (StringUtils.isEmpty(m_listMeeting)) {
                FetchMeeting();
            }

            if (StringUtils.isEmpty(m_listLive)) {
                FetchLiveList();
            }

            if (StringUtils.isEmpty(m_datas) || (m_datas.size() == 1 && m_datas.get(0).m_szTitle.equals("暂无数据"))) {
                FetchNews();
            }

            // If the current receiver is still registered, registerReceiver returns at once, so
            // calling it again here does not register a second receiver.
            registerReceiver();
            if (m_natureBinder != null) {
                // Asks the service to notify the activity again, so playback state can be
                // refreshed after the receiver is back.
                m_natureBinder.notifyActivity();
            }

            m_adapterDayListen.refresh(m_listDayListen);
        }
    }

    @Subscribe
    public void onEventMainThread(String strTag){
        // "MainPageNewActivity" clears the remembered track id and title and redraws;
        // "MainPageActivity" only redraws the daily-listen list; "LiveRefresh" is accepted but
        // changes nothing.
        if (strTag != null && strTag.equals("MainPageNewActivity")){
            refresh();
        }else if (strTag != null && strTag.equals("MainPageActivity")){
            m_adapterDayListen.refresh(m_listDayListen);
        }else if (strTag != null && strTag.equals("LiveRefresh")){
        }
    }

    @Subscribe
    public void onEventMainThread(GridItemToolEventList model){
        // Rebuilds the tool grid from the checked entries of the posted list, keeping their order.
        // A null or empty list leaves the current grid unchanged.
        ArrayList<GridItemTool> list = model.getM_list();
        if (!StringUtils.isEmpty(list)){
            m_factoryList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++){
                if (list.get(i).isM_IsCheck()){
                    GridItemTool gridItem = new GridItemTool(list.get(i).getName(), list.get(i).getImage());
                    m_factoryList.add(gridItem);
                }
            }
            // A "更多" tile is added only when fewer than eight entries are checked. For example, 5
            // checked give 6 tiles ending in "更多", while 8 or more checked give no "更多" tile.
            if (m_factoryList.size() < 8) {
                GridItemTool gridItem = new GridItemTool("更多", "icon_more_big");
                m_factoryList.add(gridItem);
            }
            // A new adapter is needed because m_factoryList now refers to a new list, and the old
            // adapter still holds the previous one.
            m_adapterTool = new MyFactoryAdapter(this, m_factoryList);
            m_gridViewFactory.setAdapter(m_adapterTool);
            // The grid and its ancestors are invalidated so that a grid with a different tile
            // count is redrawn inside the scroll view.
            findViewById(R.id.gridview_tool).postInvalidate();
            findViewById(R.id.layout_all).postInvalidate();
            findViewById(R.id.scroll_view).postInvalidate();
            findViewById(R.id.layout_root).postInvalidate();
        }
    }

    @Override
    protected void loadData() {
        // Only the finance flag is fetched here; every section's content is loaded from onResume.
        FetchShowFinancial();
    }

    @Override
    protected void onResume() {
        // Each section is fetched only while its list is empty, so returning to this screen keeps
        // data that is already loaded and retries only sections that failed or came back empty.
        if (StringUtils.isEmpty(m_listAd)) {
            FechMainPageAD();
        }

        if (StringUtils.isEmpty(m_listServer)) {
            FetchService();
        }

        if (StringUtils.isEmpty(m_listDayListen)) {
            FetchDayListen();
        }

        if (StringUtils.isEmpty(m_listProject)) {
            FetchProjectList();
        }

        if (StringUtils.isEmpty(m_listMeeting)) {
            FetchMeeting();
        }

        if (StringUtils.isEmpty(m_listLive)) {
            FetchLiveList();
        }

        // A lone placeholder titled "暂无数据" counts as no news, so the ticker is fetched again on
        // the next resume.
        if (StringUtils.isEmpty(m_datas) || (m_datas.size() == 1 && m_datas.get(0).m_szTitle.equals("暂无数据"))) {
            FetchNews();
        }

        registerReceiver();
        if (m_natureBinder != null) {
            m_natureBinder.notifyActivity();
        }

        // Redraws the daily-listen rows so that play marks changed elsewhere while this screen was
        // hidden appear on return.
        m_adapterDayListen.refresh(m_listDayListen);

        // scheduleWithFixedDelay starts the first advance 3 s after resume and then waits 3 s
        // after each run finishes. A fresh executor is needed because onPause shut the previous
        // one down.
        m_scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        m_scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // shutdown stops further scheduled runs; a switch message already posted to the handler
        // can still be handled afterwards.
        m_scheduledExecutorService.shutdown();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The flag makes this unregister happen at most once per registration, and
        // registerReceiver creates a new receiver on the next resume.
        if(!m_bIsUnRegister) {
            m_bIsUnRegister = true;
            getApplicationContext().unregisterReceiver(m_progressReceiver);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void refresh(){
        // Clears both static track fields and redraws the list with the current items.
        MyApplication.m_szDaylisten = "";
        MyApplication.m_szListen = "";
        m_adapterDayListen.refresh(m_listDayListen);
    }

    /*----------广告轮播start------------*/
    public class MyPageAdapter extends PagerAdapter {
        /**
         * Pages built in the constructor, one per ad, in the same order as m_listAd. Positions in
         * this list therefore index m_listAd in the click handler.
         */
        private List<View> list=new ArrayList();

        /**
         * Builds one ImageView per ad from m_listAd as it is at construction time.
         * FechMainPageAD builds a new adapter after each reload, so the pages match the latest
         * list.
         */
        public MyPageAdapter(Context context) {
            for (HomeAD item : m_listAd) {
                ImageView imageView = new ImageView(context);
                try {
                    // The image address with a fixed query suffix is only stored as the view's tag
                    // here; loading happens later in instantiateItem.
                    String strImage = item.m_strImage + "?a=1111";
                    imageView.setTag(strImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // FIT_XY stretches each image to the page size without keeping its proportions.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                list.add(imageView);
            }
        }

        @Override
        public int getCount() {
            return list.size();

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key returned by instantiateItem is the page view itself, so this is an identity
            // check.
            return arg0==arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The prebuilt view for the position is reused: removing a page and adding it back
            // shows the same ImageView instance.
            ImageView v = (ImageView) list.get(position);
            try {
                // The image is loaded from the stored tag with the shared display options. If
                // loading throws, the app's launch intent is started with FLAG_ACTIVITY_CLEAR_TOP,
                // and the view is still added below.
                ImageLoaderUtil.displayImage(v, options, v.getTag()+"");
            }catch (Exception e1){
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName() );
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            container.addView(v);
            //容器中添加的就是当前获取的View
            v.setOnClickListener(new OnClickListener() {
                /**
                 * 广告点击事件监听器
                 * 跳转页面
                 * 传值两个类型
                 * 0 ：链接
                 * 1 ：页面名称
                 */
                @Override
                public void onClick(View v) {
                    // An ad without a target does nothing when tapped; the type decides how a
                    // target is used.
                    if(m_listAd.get(position).getStrTarget() != null && !m_listAd.get(position).m_strTarget.equals("")){
                        String type = m_listAd.get(position).m_strType.trim();
                        // Type "1" opens an in-app screen whose class name is built as packet +
                        // "." + target; type "0" opens the target as a web page; any other type is
                        // ignored.
                        if(type.equals("1")){
                            // 1：APP内部页面
                            String url = m_listAd.get(position).getStrPacket() + "." + m_listAd.get(position).getStrTarget();
                            Class<?> activity = null;
                            try {
                                // If no class has that name, the exception is printed and activity
                                // stays null, so the tap does nothing.
                                activity = Class.forName(url);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            if(activity!=null){
                                Intent intent = new Intent(MainPageNewActivity.this, activity);
                                // The ad's single parameter becomes one extra whose key is idName.
                                // For example, an id of "42" that CMTool.isInteger accepts is sent
                                // as the long 42; any other id is sent as a string.
                                String mPageName = m_listAd.get(position).getMapParamaters().idName;
                                String mPageId = m_listAd.get(position).getMapParamaters().getMeetingid();
                                if(CMTool.isInteger(mPageId)){
                                    intent.putExtra(mPageName,Long.parseLong(m_listAd.get(position).getMapParamaters().getMeetingid()));
                                }else{
                                    intent.putExtra(mPageName,m_listAd.get(position).getMapParamaters().getMeetingid());
                                }
                                jumpActivity(intent);
                            }
                        }else if(type.equals("0")){
                            // 0：html
                            Intent intent = new Intent(MainPageNewActivity.this, MainWebActivity.class);
                            intent.putExtra("weburl",m_listAd.get(position).m_strTarget);
                            intent.putExtra("title","详情");
                            jumpActivity(intent);
                        }
                    }
                }
            });
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the container; it stays in the list and is reused
            // when its page is shown again.
            container.removeView(list.get(position));
        }
    }

    /**
     * Runs on the scheduler thread. It only computes the next page index and posts an empty
     * message; the page switch itself happens on the main thread in handler.
     */
    private class ViewPagerTask implements Runnable{
        @Override
        public void run() {
            // The lock is taken on the pager object; the handler reads m_currentItem without this
            // lock.
            synchronized (m_viewPager) {
                try {
                    // The index wraps around the ad count: with 3 ads it goes 0→1→2→0. With no ads
                    // the modulo throws ArithmeticException, which is printed, and no message is
                    // posted.
                    m_currentItem = (m_currentItem + 1)%m_listAd.size();
                    handler.obtainMessage().sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**此处handler的意义在于接收子线程的消息然后做UI操作
     * 进行切换到第m_currentItem页
     * */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // setCurrentItem triggers onPageSelected, which highlights the matching dot through
            // updateImageDot and writes the same index back to m_currentItem.
            m_viewPager.setCurrentItem(m_currentItem);
        }
    };
    /*----------广告轮播end------------*/

    /*----------每日一听start------------*/
    // 监听音乐播放进度
    class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Three actions are handled. Any exception while handling them asks the binder to
            // notify the activity again, if it is connected.
            String action = intent.getAction();
            try {
                if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
                    // 获取歌曲当前播放的位置
                    int progress = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);
                    ImsEverydayListen currentEntity = intent.getParcelableExtra("com.example.nature.UPDATE_PROGRESS_ENTITY");
                    // The track is looked up with contains and indexOf, which use
                    // ImsEverydayListen's equals against the parceled entity. An entity not found
                    // in the current list is ignored.
                    if (m_listDayListen.contains(currentEntity)) {
                        m_currentMusic = m_listDayListen.indexOf(currentEntity);
                        // A progress of 0 is ignored, so the stored position and percentage do not
                        // drop back at the start of a track.
                        if (progress > 0) {
                            m_currentPosition = progress;
                            try {
                                // Integer percent: 45000 / 1000 = 45, × 100 = 4500, / (180000 /
                                // 1000 = 180) = 25. If m_currentMax is below 1000 the divisor is
                                // 0; the exception is swallowed and the old percentage stays.
                                m_listDayListen.get(m_currentMusic).m_progress = m_currentPosition / 1000 * 100 / (m_currentMax / 1000);
                            } catch (Exception e) {
                            }
                            // The list is redrawn only when the percentage rises above the last
                            // one drawn, which limits redraws to about one per percent.
                            if (m_listDayListen.get(m_currentMusic).m_progress > m_oldProgress) {
                                m_oldProgress = m_listDayListen.get(m_currentMusic).m_progress;
                                if (m_bStop) {
                                    m_adapterDayListen.refresh(m_listDayListen);
                                }
                            }
                        }
                    }
                } else if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
                    // 获取当前播放歌曲的位置
                    ImsEverydayListen currentEntity = intent.getParcelableExtra("com.example.nature.UPDATE_CURRENT_MUSIC_ENTITY");
                    // On a track change, only the newly reported row is marked as playing, and the
                    // progress baseline goes back to 0 for it.
                    if (m_listDayListen.contains(currentEntity)) {
                        m_currentMusic = m_listDayListen.indexOf(currentEntity);
                        m_oldProgress = 0;
                        if (!StringUtils.isEmpty(m_listDayListen)) {
                            for (int i = 0; i < m_listDayListen.size(); i++) {
                                m_listDayListen.get(i).isPlaying = -1;
                                m_listDayListen.get(i).m_progress = 0;
                            }
                            m_listDayListen.get(m_currentMusic).isPlaying = 1;
                            m_adapterDayListen.refresh(m_listDayListen);
                            m_adapterDayListen.notifyDataSetChanged();
                        }
                    }
                } else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
                    // The redraw happens before the duration is stored; the new duration is used
                    // only for the percentages computed on later progress broadcasts.
                    m_adapterDayListen.notifyDataSetChanged();
                    m_currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
                }
            } catch (Exception e) {
                if (m_natureBinder != null) {
                    m_natureBinder.notifyActivity();
                }
            }
        }
    }
    /*----------每日一听end------------*/

    /**
     * 函数名称：FechMainPageAD()
     * 功能描述：加载轮播广告数据接口与渲染
     * 参数及返回值说明：
     * 调用关系表：
     */
    private void FechMainPageAD(){
        // The response arrives as untyped JSON, so each ad is read from a Gson LinkedTreeMap by
        // key.
        Call<Object> call = UtilHttpRequest.getIHomeResource().HomeAdModelResource();
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // The ads and dot views are cleared first, so a repeat fetch replaces the earlier
                // carousel instead of adding to it.
                m_listAd.clear();
                m_layoutDot.removeAllViews();
                for (int i = 0; i < jsonArray.size(); i++) {
                    Map<String, String> mapTemp = (LinkedTreeMap) jsonArray.get(i);
                    // The same map object is viewed with a nested value type so that the
                    // "mapParameters" entry can be read as a map.
                    Map<String, Map<String, String>> mapParamaters  = (LinkedTreeMap) jsonArray.get(i);
                    String strType = mapTemp.get("strType");
                    String strImage = mapTemp.get("strImage");
                    String strPacket = mapTemp.get("strPacket");
                    String strTarget = mapTemp.get("strTarget");

                    String strKey = null;
                    String strMeetingID = null;
                    Map<String, String> mapAdParams  = (LinkedTreeMap) mapParamaters.get("mapParameters");
                    // Only one parameter is kept: if the map has several entries, the loop leaves
                    // the last one iterated. With no entries, both key and value stay null.
                    if(mapAdParams.size()>0){
                        for (Map.Entry<String, String> entry : mapAdParams.entrySet()) {
                            strKey = entry.getKey();
                            strMeetingID= entry.getValue();
                        }
                    }
                    HomeAD homeAD = new HomeAD();
                    homeAD.m_strType = strType;
                    homeAD.m_strImage = strImage;
                    homeAD.m_strPacket = strPacket;
                    homeAD.m_strTarget = strTarget;
                    homeAD.m_mapParamaters.idName = strKey;
                    homeAD.m_mapParamaters.meetingid = strMeetingID;
                    m_listAd.add(homeAD);
                }

                // Dots are rebuilt to match the new ads. The first dot starts focused, and each
                // dot is tagged with its index for dotClick.
                m_dots=new ArrayList<View>();
                if (m_listAd.size() > 0) {
                    m_layoutImageAd.setVisibility(View.VISIBLE);
                    for (int i = 0; i < m_listAd.size(); i++) {
                        View view = LayoutInflater.from(MainPageNewActivity.this).inflate(R.layout.layout_dot, null);
                        m_layoutDot.addView(view);
                        View dot = getViewById(view, R.id.view_dot);
                        if (i == 0) {
                            dot.setBackgroundResource(R.drawable.dot_focused);//打开页面默认加载第一个点
                        }
                        dot.setTag(i);//将每一个imageview加上下标
                        m_dots.add(dot);
                    }
                } else {
                    // With no ads the whole carousel area is hidden; an adapter with zero pages is
                    // still set below.
                    m_layoutImageAd.setVisibility(View.GONE);
                }
                // The adapter is created only after m_listAd is filled, because its constructor
                // builds its pages from the list's contents at that moment.
                m_pageAdapter=new MyPageAdapter(MainPageNewActivity.this);//适配器
                m_viewPager.setAdapter(m_pageAdapter);

            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 函数名称：FetchService()
     * 功能描述：科技服务接口
     * 参数及返回值说明：
     * 调用关系表：
     */
    private void FetchService(){
        // This repeats the caller's emptiness check, so the service request runs only when no
        // services are loaded.
        if (m_listServer.size() <= 0) {
            Call<List<ServerListEntity>> call =  UtilHttpRequest.getIServerResource().FetchFwtservice(0, 4, "", "", "", "", "", "", "", "","1");
            UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
                @Override
                public void onSuccess(ArrayList jsonArray) {
                    List<ServerListEntity> list = jsonArray;
                    m_listServer.clear();
                    m_listServer.addAll(list);
                    // The grid gets its adapter here, on the first successful load, and then the
                    // redraw chain is invalidated so the grid is drawn at its new size.
                    m_gridViewServer.setAdapter(m_adapterServer);
                    m_adapterServer.notifyDataSetChanged();
                    PostInvalidate();
                }

                @Override
                public void onFailure(String msg) {
                    // On failure the list is emptied, so the next resume or reload tries this
                    // request again.
                    m_listServer.clear();
                    m_adapterServer.notifyDataSetChanged();
                }
            });
        }
    }

    private void FetchLiveList() {
        ILivePlaying iLiveing =  UtilHttpRequest.getILiveing();
        Call<Object> call = iLiveing.FetchLiveList(m_application.m_szSessionId);
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
            // LiveListEntity.parse turns the raw response into entities; the section title is
            // hidden when the result is empty.
            List<LiveListEntity> list =  LiveListEntity.parse(jsonArray);
                if (list.size() == 0){
                    m_layoutLiveListTitle.setVisibility(View.GONE);
                } else {
                    m_layoutLiveListTitle.setVisibility(View.VISIBLE);
                }
                m_listLive.clear();
                m_listLive.addAll(list);
                m_adapterLive.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // A failed request hides the title and empties the list, which also makes the next
                // resume fetch again.
                m_layoutLiveListTitle.setVisibility(View.GONE);
                m_listLive.clear();
                m_adapterLive.notifyDataSetChanged();
            }
        });
    }

    /**
     * 函数名称：FetchMeeting()
     * 功能描述：会议接口
     * 参数及返回值说明：
     * 调用关系表：
     */
    private void FetchMeeting(){
        Call<List<ImsMeeting>> call = UtilHttpRequest.getIMeetingResources().FetchMeetinghome();
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // The response replaces the meeting list's contents in place, so m_adapterMeeting
                // keeps its reference and only needs a notify call.
                List<ImsMeeting> list = jsonArray;
                m_listMeeting.clear();
                m_listMeeting.addAll(list);
                m_adapterMeeting.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                m_listMeeting.clear();
                m_adapterMeeting.notifyDataSetChanged();
            }
        });
    }
    /**
     * 函数名称：FetchNews()
     * 功能描述：新闻接口
     * 参数及返回值说明：
     * 调用关系表：
     */
    private void FetchNews() {
        // The request uses fixed category, region and paging arguments; this screen adds no filter
        // of its own.
        Call<List<ImsNews>> call = UtilHttpRequest.getINewsResources().FetchTypeNews("政策快讯", "", "", "", "山东省", "青岛市", "城阳区", 0, 5, "", "");
        PolicyViewModel.FetchNewsInterpretations((BaseActivity) null,  call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List jsonArray) {
                List<ImsNews> tempList = jsonArray;
                m_datas.clear();
                m_datas.addAll(tempList);
                // An empty result is replaced by a single placeholder item, so the ticker always
                // has one entry to show.
                if (m_datas.size() < 1) {
                    ImsNews imsNews = new ImsNews();
                    imsNews.m_szTitle = "暂无数据";
                    m_datas.add(imsNews);
                }
                // The ticker is stopped before its adapter is swapped and started again
                // afterwards, and a new NoticeAdapter is built for every result.
                m_noticeView.stop();
                NoticeAdapter adapter = new NoticeAdapter(MainPageNewActivity.this, m_datas);
                m_noticeView.setAdapter(adapter);
                m_noticeView.start();
            }

            @Override
            public void onFailure(String msg) {
                // Failure produces the same placeholder state as an empty success, and that state
                // triggers a new fetch on the next resume.
                m_datas.clear();
                ImsNews imsNews = new ImsNews();
                imsNews.m_szTitle = "暂无数据";
                m_datas.add(imsNews);
                m_noticeView.stop();
                NoticeAdapter adapter = new NoticeAdapter(MainPageNewActivity.this, m_datas);
                m_noticeView.setAdapter(adapter);
                m_noticeView.start();
            }
        });
    }

    /**
     * 函数名称：FetchProjectList()
     * 功能描述：科技金融接口
     * 参数及返回值说明：
     * 调用关系表：
     */
    private void FetchProjectList() {
        Call<List<EntrepreneurFinanceListEntity>> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurFinanceList(0, 5, "", "", "", "", "", "", "", "");
        UtilModel.FetchList((BaseActivity) null, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                // The old list is cleared and the field then takes the response list itself.
                // InitViewPager builds a new gallery adapter, which reads the new list.
                m_listProject.clear();
                m_listProject = jsonArray;
                InitViewPager();
            }

            @Override
            public void onFailure(String msg) {
            }
        });

    }

    /**
     * 函数名称：FetchDayListen()
     * 功能描述：每日一听接口
     * 参数及返回值说明：
     * 调用关系表：
     */
    public void FetchDayListen() {
        Call<List<ImsEverydayListen>> call = UtilHttpRequest.getIDayListenResource().FetchDayListen(0L, 5L, "", "", "", "", "", "","");
        // This is the only fetch here that passes the activity, and it drives updateSuccessView
        // and updateErrorView. A daily-listen failure therefore shows the page's error state,
        // whose retry calls action_LoadAgain.
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                List<ImsEverydayListen> list = jsonArray;
                m_listDayListen.clear();
                m_listDayListen.addAll(list);
                m_adapterDayListen.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {
                m_listDayListen.clear();
                m_adapterDayListen.notifyDataSetChanged();
                toast("网络请求异常，请稍后重试！");
                updateErrorView();
            }
        });
    }

    /**
     * Invalidates the tool grid, the service grid and their containers, so grids whose size
     * changed are drawn again.
     */
    private void PostInvalidate(){
        findViewById(R.id.gridview_tool).postInvalidate();
        findViewById(R.id.layout_all).postInvalidate();
        findViewById(R.id.scroll_view).postInvalidate();
        findViewById(R.id.gridview_space).postInvalidate();
        findViewById(R.id.layout_root).postInvalidate();
    }

    /**
     * 功能：进行图标渲染
     * 读取sp中保存的排序，如果为空、解析出错或存在空名称则渲染默认数据
     */
    private void initToolsData() {
        // Builds the eight-item tool set from the order saved under "mainpagesorts", which
        // defaults to an empty JSON array.
        m_factoryList.clear();
        String listStr = SetMgr.GetString("mainpagesorts","[]");
        List<GridItemTool> listGridItem = JsonUtil.convertJsonToList(listStr, new TypeToken<List<GridItemTool>>() {
        }.getType());
        // With nothing saved, the eight defaults are used and no "更多" tile is added, since the
        // limit below is 8.
        if (StringUtils.isEmpty(listGridItem)) {
            for (int i = 0; i < m_imageF.length; i++) {
                GridItemTool gridItem = new GridItemTool(m_nameF[i], m_imageF[i]);
                m_factoryList.add(gridItem);
            }
        } else {
            // 验证SP中值是否被篡改
            boolean isSuccess = true;
            // Every saved item must have a non-empty name; one empty name, or any exception during
            // the check, marks the saved data invalid.
            try {
                for (int i = 0; i < listGridItem.size(); i++) {
                    isSuccess = !StringUtils.isEmpty(listGridItem.get(i).getName());
                    if(!isSuccess){
                        break;
                    }
                }
            }catch (Exception e){
                isSuccess = false;
            }
            if(isSuccess){
                // Only checked items are kept, in their saved order. For example, 6 checked give 6
                // tiles plus "更多".
                for (int i = 0; i < listGridItem.size(); i++){
                    if (listGridItem.get(i).isM_IsCheck()){
                        GridItemTool gridItem = new GridItemTool(listGridItem.get(i).getName(), listGridItem.get(i).getImage());
                        m_factoryList.add(gridItem);
                    }
                }
                if (m_factoryList.size() < 8) {
                    GridItemTool gridItem = new GridItemTool("更多", "icon_more_big");
                    m_factoryList.add(gridItem);
                }
            } else {
                // Invalid saved data is reset and the eight defaults are shown, without a "更多"
                // tile.
                SetMgr.PutString("mainpagesorts", JsonUtil.getJson("[]"));
                for (int i = 0; i < m_imageF.length; i++) {
                    GridItemTool gridItem = new GridItemTool(m_nameF[i], m_imageF[i]);
                    m_factoryList.add(gridItem);
                }
            }
        }
        // The adapter shares m_factoryList, so a notify is enough to show the rebuilt tiles.
        m_adapterTool.notifyDataSetChanged();
    }
    /**
     * Same flow as initToolsData, but it uses the seven-item set and the "mainpagesort1" key, and
     * its default path adds "更多" (7 + 1 = 8 tiles).
     */
    private void initToolsData1() {
        m_factoryList.clear();
        String listStr = SetMgr.GetString("mainpagesort1","[]");
        List<GridItemTool> listGridItem = JsonUtil.convertJsonToList(listStr, new TypeToken<List<GridItemTool>>() {
        }.getType());
        if (StringUtils.isEmpty(listGridItem)) {
            for (int i = 0; i < m_imageF1.length; i++) {
                GridItemTool gridItem = new GridItemTool(m_nameF1[i], m_imageF1[i]);
                m_factoryList.add(gridItem);
            }
            // Seven defaults are fewer than eight, so this branch always appends the "更多" tile.
            if (m_factoryList.size() < 8) {
                GridItemTool gridItem = new GridItemTool("更多", "icon_more_big");
                m_factoryList.add(gridItem);
            }
        } else {
            // 验证SP中值是否被篡改
            boolean isSuccess = true;
            try {
                for (int i = 0; i < listGridItem.size(); i++) {
                    isSuccess = !StringUtils.isEmpty(listGridItem.get(i).getName());
                    if(!isSuccess){
                        break;
                    }
                }
            }catch (Exception e){
                isSuccess = false;
            }
            if(isSuccess){
                for (int i = 0; i < listGridItem.size(); i++){
                    if (listGridItem.get(i).isM_IsCheck()){
                        GridItemTool gridItem = new GridItemTool(listGridItem.get(i).getName(), listGridItem.get(i).getImage());
                        m_factoryList.add(gridItem);
                    }
                }
                if (m_factoryList.size() < 8) {
                    GridItemTool gridItem = new GridItemTool("更多", "icon_more_big");
                    m_factoryList.add(gridItem);
                }
            } else {
                // Unlike the empty-data branch above, this reset path adds no "更多" tile, leaving
                // seven tiles.
                SetMgr.PutString("mainpagesort1", JsonUtil.getJson("[]"));
                for (int i = 0; i < m_imageF1.length; i++) {
                    GridItemTool gridItem = new GridItemTool(m_nameF1[i], m_imageF1[i]);
                    m_factoryList.add(gridItem);
                }
            }
        }
        m_adapterTool.notifyDataSetChanged();
    }

    /**
     * 跳转点击事件
     * @param position
     */
    private void OnFactoryClick(int position) {
        // Routes a tile tap by its trimmed label. Labels with no matching branch do nothing.
        // Several labels share AllTypeActivity and differ only in the "title" extra.
        Intent intent = new Intent();
        String name = m_factoryList.get(position).getName().trim();
        if (name != null) {
            if (name.equals("政策服务")) {
                jumpActivity(new Intent(MainPageNewActivity.this, PolicyActivity.class));
            } else if (name.equals("中介服务")) {
                jumpActivity(new Intent(MainPageNewActivity.this, ServerActivity.class));
            } else if (name.equals("科技金融")) {
                intent.setClass(MainPageNewActivity.this, AllTypeActivity.class);
                intent.putExtra("title", "科技金融");
                jumpActivity(intent);
            } else if (name.equals("知识产权")) {
                jumpActivity(new Intent(MainPageNewActivity.this, KnowledgeActivity.class));
            } else if (name.equals("产学研")) {
                jumpActivity(new Intent(MainPageNewActivity.this, TechnologyNewActivity.class));
            } else if (name.equals("政务通")) {
                jumpActivity(new Intent(MainPageNewActivity.this, OrgActivity.class));
            } else if (name.equals("会议服务")) {
                jumpActivity(new Intent(MainPageNewActivity.this, MeetingActivity.class));
            } else if (name.equals("企业风采")) {
                intent.setClass(MainPageNewActivity.this, AllTypeActivity.class);
                intent.putExtra("title", "企业风采");
                jumpActivity(intent);
            } else if (name.equals("科技人才")) {
                intent.setClass(MainPageNewActivity.this, AllTypeActivity.class);
                intent.putExtra("title", "科技人才");
                jumpActivity(intent);
            } else if (name.equals("科技服务")) {
                intent.setClass(MainPageNewActivity.this, AllTypeActivity.class);
                intent.putExtra("title", "科技服务");
                jumpActivity(intent);
            } else if (name.equals("金乡大蒜")) {
                intent.setClass(MainPageNewActivity.this, AllTypeActivity.class);
                intent.putExtra("title", "金乡大蒜");
                jumpActivity(intent);
            } else if (name.equals("更多")) {
                // The "更多" tile opens the same sort screen as the popup's third entry, with the
                // current m_isUp.
                jumpActivity(new Intent(MainPageNewActivity.this, MainPageSortActivity.class).putExtra("isUp",m_isUp));
            }
        }

    }

    /**
     * 触发更新图片标志
     * @param v
     */
    public void dotClick(View v) {
        // Acts only for views tagged with an Integer, as FechMainPageAD does for each dot; the
        // page then jumps to that dot's index.
        if(v.getTag().getClass()==Integer.class){
            int position=(Integer)v.getTag();
            updateImageDot(position);
            m_viewPager.setCurrentItem(position);
        }

    }

    /**
     * 更新图片标志事件
     * @param position
     */
    private void updateImageDot(int position) {
        // Highlights the dot at the position and resets every other dot. It also stores the
        // position as m_currentItem, so the next automatic advance continues from it.
        if (!StringUtils.isEmpty(m_dots)) {
            for (int i = 0; i < m_dots.size(); i++) {
                if (i == position) {
                    m_dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                } else {
                    m_dots.get(i).setBackgroundResource(R.drawable.dot_normal);
                }
            }
            m_currentItem = position;
        }
    }

    @Override
    public void jumpActivity(Intent intent) {
        startActivity(intent);
        // Every jump through this method uses a right-to-left slide, applied on the parent
        // activity.
        getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Keeps the list it is given rather than a copy, so contents changed through m_factoryList
     * show after a notifyDataSetChanged.
     */
    public class MyFactoryAdapter extends BaseAdapter{
        private List<GridItemTool> list;
        private LayoutInflater layoutInflater;

        public MyFactoryAdapter(final Context context, List<GridItemTool> list) {
            this.list = list;
            this.layoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // Views are inflated only when no recycled view is offered; recycled views carry a
            // ViewHolder in their tag, which saves the findViewById lookups.
            if (null == convertView) {
                convertView = layoutInflater.inflate(R.layout.item_gridview_mine, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.img_mine);
                holder.name = (TextView) convertView.findViewById(R.id.text_mine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            // The icon is looked up by name among the app's mipmap resources. getIdentifier
            // returns 0 when no resource has that name.
            int drawableId = getResources().getIdentifier(list.get(position).getImage(), "mipmap", getPackageName());
            holder.imageView.setImageResource(drawableId);
            return convertView;
        }
        public class ViewHolder{
            private ImageView imageView;
            private TextView name;
        }
    }

    /**
     * Same holder pattern as MyFactoryAdapter, but GridItem supplies a resource id directly
     * instead of a name to look up.
     */
    public class MyMineAdapter extends BaseAdapter{
        private List<GridItem> list;
        private LayoutInflater layoutInflater;

        public MyMineAdapter(final Context context, List<GridItem> list) {
            this.list = list;
            this.layoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                convertView = layoutInflater.inflate(R.layout.item_gridview_down, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.img_mine);
                holder.name = (TextView) convertView.findViewById(R.id.text_mine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            holder.imageView.setImageResource(list.get(position).getImage());
            return convertView;
        }
        public class ViewHolder{
            private ImageView imageView;
            private TextView name;
        }
    }
    /**
     * Reads m_listProject on every call instead of keeping its own copy, so its count and pages
     * follow the field.
     */
    class GalleryAdapter extends FragmentPagerAdapter {
        public GalleryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is an ItemFragment built from the project's image and base_Id.
            return ItemFragment.create(m_listProject.get(position).image, m_listProject.get(position).base_Id);
        }

        @Override
        public int getCount() {
            return m_listProject.size();
        }

        public int getRealCount() {
            return m_listProject.size();
        }
    }
    private void connectToNatureService() {
        Intent intent = new Intent(getApplicationContext(), NatureService.class);
        // Binding through the application context ties the connection to the application rather
        // than to this activity's context.
        getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only for a binder that NatureService returns in the same process;
            // this assignment is what enables the play handlers.
            m_natureBinder = (NatureService.NatureBinder) service;
        }
    };

    /**
     * Creates and registers a new ProgressReceiver and re-arms the unregister flag, unless the
     * previous one is still registered (a resume after a pause without stop, or action_LoadAgain).
     * Registration goes through the application context, and onStop pairs with it.
     */
    private void registerReceiver() {
        if (m_progressReceiver != null && !m_bIsUnRegister) {
            return;
        }
        m_bIsUnRegister = false;
        m_progressReceiver = new ProgressReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These three actions are the ones ProgressReceiver handles; an action left out here would
        // never reach it.
        intentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
        intentFilter.addAction("com.example.nature.UPDATE_DURATION");
        intentFilter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
        getApplicationContext().registerReceiver(m_progressReceiver, intentFilter);
    }

    // 检测版本更新
    private class CheckUpdateTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a background thread, so the check does not block the UI.
            return m_appUpdate.CheckUpdateImmediately();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the main thread; the update prompt is shown over the decor
            // view only when the check returned true.
            if (result) {
                m_appUpdate.ShowUpdate(getWindow().getDecorView(), MainPageNewActivity.this);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 网络图片显示配置
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            // 设置图片加载中显示的图片
            .showImageOnLoading(R.mipmap.image_load_ex)
            // 设置图片Uri为空的时候显示的图片
            .showImageForEmptyUri(R.mipmap.image_load_ex)
            .showImageOnFail(R.mipmap.image_load_ex) // resource or drawable
            .delayBeforeLoading(0)
            // 设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            // 设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(true)
            // 设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            // 设置图片的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).build(); // 构建完成


    /*----------定位start------------*/
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored. A non-null one fills the static location fields, and the
            // province set here stops initVariables from asking for location again.
            if (location != null) {
                MyApplication.m_ulatitude = location.getLatitude();
                MyApplication.m_ulongitude = location.getLongitude();
                MyApplication.m_szLocationProvince = location.getProvince();
                MyApplication.m_szLocationCity = location.getCity();
                MyApplication.m_szLocationDistrict = location.getDistrict();
                MyApplication.m_szLocationStreet = location.getStreet();
            }
        }
    }

}

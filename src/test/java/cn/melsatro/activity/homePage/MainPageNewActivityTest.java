/*
 * Drives the home page through the launcher entry. Each test starts the test backend, clears the
 * session and listening ids, and grants location, camera, storage and phone permissions. launch
 * then starts MainActivity from a MAIN/LAUNCHER intent, takes the embedded MainPageNewActivity
 * from its LocalActivityManager and can wait until every list, grid and pager has data. The
 * helpers count adapter items, render rows as joined texts, tap items by position, and describe
 * the next started activity as its short class name followed by its sorted extras. Every launched
 * controller is kept so that tearDown can pause it, and tearDown also points the HTTP base URLs
 * back at the server property.
 */
package cn.melsatro.activity.homePage;

import static cn.melsatro.TestSupport.texts;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.MainActivity;
import cn.melsatro.activity.homePage.daylisten.NatureService;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IResource;
import cn.melsatro.model.GridItemTool;
import cn.melsatro.model.isShow;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.impl.SetMgr;

/** The start: the LAUNCHER hosts the home page; its sections against the stand-in, its entries, its grid. */
@RunWith(RobolectricTestRunner.class)
public class MainPageNewActivityTest {

    /**
     * Shared application whose shadow supplies the started intents, popups, toasts and registered
     * receivers that the tests inspect.
     */
    private final Application m_app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by each launch call, so after a second launch in a test every helper reads the
     * newest home page.
     */
    private MainPageNewActivity m_home;
    /** The hosts this test resumed; pausing them pauses the home page, whose onPause stops the ad timer. */
    private final List<ActivityController<MainActivity>> m_hosts = new ArrayList<>();

    @Before
    public void setUp() {
        // The backend must be running before any launch, because the page starts its requests
        // while the activity is being set up.
        TestSupport.startBackend();
        // An empty session id is the logged-out state, under which eachEntryOpensItsScreen expects
        // 我的订阅 to open LoginActvity.
        MyApplication.m_szSessionId = "";
        // Cleared so that the playing and failure tests can tell whether a track id was set during
        // the test.
        MyApplication.m_szListen = "";
        // Granted up front so that the page's location, camera, storage and phone uses go ahead
        // without a request dialog.
        shadowOf(m_app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The scan entry of the "+" menu reaches QRGroupActivity only with a camera present and
        // the permission granted.
        shadowOf(m_app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    @After
    public void tearDown() throws Exception {
        // A test that calls launch several times has one controller per launch, and each of them
        // is paused.
        for (ActivityController<MainActivity> host : m_hosts) {
            host.pause();
        }
        // Undoes the "none/" base set by failedRequestsLeaveTheSectionsEmpty and drops any
        // interface that was built against it.
        server(System.getProperty("melsatro.server"));
    }

    /** Points every base URL at base and drops the cached interfaces, so they are built anew against it. */
    private static void server(String base) throws Exception {
        // The chained assignment gives all three base URLs the same value.
        Cmd.HttpUrl = Cmd.HttpUrls = Cmd.HttpNewUrl = base;
        for (Field f : UtilHttpRequest.class.getDeclaredFields()) {
            // Primitive fields are skipped because a primitive cannot be set to null; Field.set
            // would throw IllegalArgumentException.
            if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                // For a static field the receiver argument is ignored, so null is passed as the
                // receiver.
                f.set(null, null);
            }
        }
    }

    /** The financing switch answers value (the stand-in holds 1). */
    private static void isShow(int value) throws Exception {
        // The JSON puts value into the isShow model, so 0 yields {"isShow":0}. That object is
        // handed to answerEveryRequest under newsIResource and the IResource interface.
        TestSupport.answerEveryRequest("newsIResource", IResource.class, new Gson().fromJson("{\"isShow\":" + value + "}", isShow.class));
    }

    /** Starts the activity that the manifest names as LAUNCHER, gives the home page its host, waits for the lists. */
    private void launch(boolean all) {
        // setPackage restricts resolution to this app's own manifest entries.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(m_app.getPackageName());
        // Checks that the launcher intent resolves first to MainActivity before the test relies on
        // it.
        assertEquals(MainActivity.class.getName(),
                m_app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        // setup takes the activity through create, start, postCreate, resume and visible, so
        // MainActivity has already embedded the home page.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        m_hosts.add(controller);
        MainActivity host = controller.get();
        // The home page is whatever the LocalActivityManager holds as current, so MainActivity
        // must have switched to it during setup.
        m_home = (MainPageNewActivity) host.getLocalActivityManager().getCurrentActivity();
        // Gives the embedded page its host as its parent, as in a real embedding.
        shadowOf(m_home).setParent(host);
        // With all false nothing is awaited. With all true the wait is for three live, server,
        // meeting and ad items, plus at least one space item and one gallery page.
        assertTrue(!all || waitFor(() -> count(R.id.list_live) == 3 && count(R.id.list_server) == 3 && count(R.id.list_meeting) == 3
                && count(R.id.gridview_space) > 0 && count(R.id.viewpager_ad) == 3 && count(R.id.view_pager) > 0));
        // Drops the intents queued during launch, so that opened() returns only what a later tap
        // started.
        shadowOf(m_app).clearNextStartedActivities();
    }

    /**
     * Returns 0 while the adapter is still unset, so waitFor can poll before the data arrives. A
     * view that is neither a ViewPager nor an AdapterView throws ClassCastException.
     */
    private int count(int id) {
        View v = m_home.findViewById(id);
        Object adapter = v instanceof ViewPager ? ((ViewPager) v).getAdapter() : ((AdapterView<?>) v).getAdapter();
        return adapter == null ? 0 : v instanceof ViewPager ? ((ViewPager) v).getAdapter().getCount() : ((AdapterView<?>) v).getAdapter().getCount();
    }

    /**
     * Each item is built fresh through getView with a null convertView, and its texts are joined
     * by spaces, e.g. "每日一听：高新技术企业认定要点 播放中 33%".
     */
    private List<String> rows(int id) {
        AdapterView<?> list = (AdapterView<?>) m_home.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    /**
     * getChildAt takes a laid-out child index, which matches the adapter position only while the
     * first visible item is item 0.
     */
    private void tap(int id, int position) {
        AdapterView<?> list = (AdapterView<?>) m_home.findViewById(id);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** The screen the last tap opened: class, then its extras sorted. */
    private String opened() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // "none" means nothing was started.
        Intent intent = shadowOf(m_app).getNextStartedActivity();
        if (intent == null) {
            return "none";
        }
        // The regex strips everything up to the last dot, so ".activity.homePage.PolicyActivity"
        // becomes "PolicyActivity".
        StringBuilder out = new StringBuilder(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Bundle extras = intent.getExtras();
        // The keys are sorted so that the description does not depend on bundle order.
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            Object v = extras.get(key);
            // A Serializable extra that is neither a String nor a Number prints as its simple
            // class name, e.g. item=ServerListEntity. Strings and numbers print as they are.
            out.append(' ').append(key).append('=').append(v instanceof java.io.Serializable && !(v instanceof String)
                    && !(v instanceof Number) ? v.getClass().getSimpleName() : v);
        }
        return out.toString();
    }

    @Test
    public void theLauncherShowsEverySectionFromTheStandIn() {
        launch(true);
        assertEquals("[金乡科技]", texts(m_home.findViewById(R.id.text_base_title)).toString());
        assertEquals("[政策服务, 产学研, 知识产权, 科技金融, 科技人才, 科技服务, 企业风采, 金乡大蒜]", texts(m_home.findViewById(R.id.gridview_tool)).toString());
        android.view.ViewGroup dots = (android.view.ViewGroup) m_home.findViewById(R.id.layout_dot);
        assertEquals(3, dots.getChildCount());
        // Clicking the third dot selects banner page 2, as the next assertion checks.
        dots.getChildAt(2).findViewById(R.id.view_dot).performClick();   // a dot turns the banner to its ad
        assertEquals(2, ((ViewPager) m_home.findViewById(R.id.viewpager_ad)).getCurrentItem());
        // the ticker flips through the district's 政策快讯 (news-201..203), one shown at a time
        android.widget.ViewFlipper ticker = (android.widget.ViewFlipper) m_home.findViewById(R.id.view_notice);
        assertEquals(3, ticker.getChildCount());
        assertEquals("[城阳区开展2024年高新技术企业培育入库工作]", texts(ticker).toString());
        assertEquals("[发明专利申请代理 3000, 商标注册代理 800, 科技成果评估 5000]", rows(R.id.gridview_space).toString());
        assertEquals(View.VISIBLE, m_home.findViewById(R.id.ll_rongzi).getVisibility());
        assertEquals("[每日一听：研发费用加计扣除怎么算, 每日一听：高新技术企业认定要点, 每日一听：大蒜储藏保鲜新技术]", rows(R.id.list_server).toString());
        assertEquals("金乡县科技特派员工作会 2024-06-12 09:00 济宁市金乡县 科技局会议室", rows(R.id.list_meeting).get(0));
        assertEquals("[金乡大蒜产业直播课堂 直播中, 科技金融政策解读直播 未开始, 知识产权保护公开课（回放） 已结束]", rows(R.id.list_live).toString());
        assertEquals(View.VISIBLE, m_home.findViewById(R.id.title_livelist).getVisibility());
    }

    /** isShow picks the tool set (8 with 科技金融 or 7), the saved order of that set is shown, "更多" below eight. */
    @Test
    public void theToolGridFollowsIsShowAndTheSavedOrder() throws Exception {
        // Columns are the isShow answer, the key preloaded with a saved order (null for none), the
        // expected tile texts and the expected ll_rongzi visibility. In the third row, isShow 0
        // reads mainpagesort1, where the unchecked 产学研 is dropped, leaving 金乡大蒜, 政策服务 and 更多.
        Object[][] table = {
                {0, null, "[政策服务, 产学研, 知识产权, 科技人才, 科技服务, 企业风采, 金乡大蒜, 更多]", View.GONE},
                {1, "mainpagesorts", "[中介服务, 政务通, 会议服务, 更多]", View.VISIBLE},
                {0, "mainpagesort1", "[金乡大蒜, 政策服务, 更多]", View.GONE},
        };
        for (Object[] row : table) {
            // Both keys are reset on every row, so an order saved for an earlier row cannot leak
            // into a later one.
            SetMgr.PutString("mainpagesorts", "[]");
            SetMgr.PutString("mainpagesort1", "[]");
            if (row[1] != null) {
                List<GridItemTool> saved = row[1].equals("mainpagesorts")
                        ? Arrays.asList(new GridItemTool("中介服务", "icon_policy", true), new GridItemTool("政务通", "icon_policy", true),
                        new GridItemTool("会议服务", "icon_policy", true))
                        : Arrays.asList(new GridItemTool("金乡大蒜", "icon_garlic", true), new GridItemTool("产学研", "icon_technology", false),
                        new GridItemTool("政策服务", "icon_policy", true));
                SetMgr.PutString((String) row[1], JsonUtil.getJson((Object) saved));
            }
            isShow((Integer) row[0]);
            // The grid is polled rather than read at once, because its text settles only after the
            // isShow answer arrives.
            launch(false);
            assertTrue(waitFor(() -> row[2].equals(texts(m_home.findViewById(R.id.gridview_tool)).toString())));
            assertEquals(row[3], m_home.findViewById(R.id.ll_rongzi).getVisibility());
        }
    }

    /** Every tile, "更多", ad, row and entry opens its screen with the extras that screen reads (logged out). */
    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        // Three saved tools, so tiles 0 to 2 are those tools and tile 3 is 更多.
        SetMgr.PutString("mainpagesorts", JsonUtil.getJson((Object) Arrays.asList(new GridItemTool("中介服务", "icon_policy", true),
                new GridItemTool("政务通", "icon_policy", true), new GridItemTool("会议服务", "icon_policy", true))));
        launch(true);
        List<String> got = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            tap(R.id.gridview_tool, i);
            got.add(opened());
        }
        assertEquals("[ServerActivity, OrgActivity, MeetingActivity, MainPageSortActivity isUp=1]", got.toString());

        // With the saved order cleared, the page falls back to the default set of eight tiles.
        SetMgr.PutString("mainpagesorts", "[]");
        launch(true);
        got.clear();
        for (int i = 0; i < 8; i++) {
            tap(R.id.gridview_tool, i);
            got.add(opened());
        }
        assertEquals("[PolicyActivity, TechnologyNewActivity, KnowledgeActivity, AllTypeActivity title=科技金融, "
                + "AllTypeActivity title=科技人才, AllTypeActivity title=科技服务, AllTypeActivity title=企业风采, "
                + "AllTypeActivity title=金乡大蒜]", got.toString());

        // Each row holds a view id name, resolved through getIdentifier, and the description
        // expected after a click. The name doubles as the assertion message.
        String[][] table = {
                {"text_more", "AllTypeActivity title=科技服务 which=1"},
                {"text_project_more", "AllTypeActivity title=科技金融 which=0"},
                {"text_server_more", "DayListenActivity"},
                {"text_meeting_more", "AllTypeActivity title=科技服务 which=2"},
                {"layout_subscribe", "LoginActvity"},
                {"layout_ticket", "DSCYActivity"},
                {"image_base_right2", "HomeSearchActivity"},
        };
        for (String[] row : table) {
            m_home.findViewById(m_home.getResources().getIdentifier(row[0], "id", m_home.getPackageName())).performClick();
            assertEquals(row[0], row[1], opened());
        }
        // The space item passes a Serializable entity, so it appears as item=ServerListEntity.
        tap(R.id.gridview_space, 0);
        assertEquals("ServerDetailActivity item=ServerListEntity", opened());
        tap(R.id.list_meeting, 1);
        assertEquals("MeetingDetailActivity meetingbaseid=meet-005", opened());
        tap(R.id.list_live, 0);
        assertEquals("LivePlayingPcNoLoginActivity backpic=img/live-001.png id=live-001 playingstate=1 roomid=room-001 "
                + "videoPath=rtmp://live.example.com/kjt/live-001", opened());
        ViewPager ads = (ViewPager) m_home.findViewById(R.id.viewpager_ad);
        // Ads are found by their tag rather than by index, because a ViewPager's child order need
        // not follow page order.
        for (int i = 0; i < ads.getChildCount(); i++) {
            if (String.valueOf(ads.getChildAt(i).getTag()).contains("ad-meeting")) {
                ads.getChildAt(i).performClick();
            }
        }
        assertEquals("MeetingDetailActivity meetingbaseid=meet-002", opened());
        ViewPager gallery = (ViewPager) m_home.findViewById(R.id.view_pager);
        // The set drops duplicate descriptions and sorts the rest, so the result does not depend
        // on child order or on a project being reached twice.
        TreeSet<String> projects = new TreeSet<>();
        for (int i = 0; i < gallery.getChildCount(); i++) {   // the shown page (1) and two on each side
            gallery.getChildAt(i).performClick();
            projects.add(opened());
        }
        assertEquals("[FinancingActivity id=xm-5004, FinancingActivity id=xm-5005, FinancingActivity id=xm-5006, "
                + "FinancingActivity id=xm-5007]", projects.toString());
    }

    /** The "+" menu and 我的订阅: logged out they lead to login, logged in to their screens (scan with the camera granted). */
    @Test
    public void thePlusMenuAndSubscribeStandBehindLogin() {
        launch(false);
        List<String> got = new ArrayList<>();
        // The first pass runs logged out with an empty id and the second runs logged in, giving
        // four results per pass.
        for (String ssid : new String[]{"", "ssid-home"}) {
            MyApplication.m_szSessionId = ssid;
            for (int i = 0; i < 3; i++) {
                // The menu is opened again for each item, and getLatestPopupWindow returns the
                // newest popup.
                m_home.findViewById(R.id.image_base_right1).performClick();
                ListView menu = shadowOf(m_app).getLatestPopupWindow().getContentView().findViewById(R.id.list_base_popup);
                menu.performItemClick(menu.getChildAt(i), i, i);
                got.add(opened());
            }
            m_home.findViewById(R.id.layout_subscribe).performClick();
            got.add(opened());
        }
        assertEquals("[LoginActvity mark=login, LoginActvity mark=login, MainPageSortActivity isUp=1, LoginActvity, "
                + "AddContactActivity, QRGroupActivity, MainPageSortActivity isUp=1, MySubscribePolicyActivity]", got.toString());
    }

    /** Tapping a track plays it through the bound service; the page's receiver moves the row's progress. */
    @Test
    public void playingATrackMovesItsProgress() {
        // Every media source reports a 3000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A real NatureService is created, and its binder is what bindService will hand back for
        // that component.
        IBinder binder = Robolectric.buildService(NatureService.class).create().get().onBind(null);
        shadowOf(m_app).setComponentNameAndServiceForBindService(new ComponentName(m_app, NatureService.class), binder);
        launch(true);
        m_hosts.get(0).pause().resume();   // a pause without stop keeps the one receiver
        // Exactly one ProgressReceiver must remain registered after the pause and resume.
        assertEquals(1, shadowOf(m_app).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() instanceof MainPageNewActivity.ProgressReceiver).count());
        tap(R.id.list_server, 1);
        // Advances the main looper by 1.5 s, so that playback and the progress broadcasts it
        // drives are processed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The tapped row's track id becomes the listening id.
        assertEquals("listen-002", MyApplication.m_szListen);
        assertEquals("每日一听：高新技术企业认定要点 播放中 33%", rows(R.id.list_server).get(1));
    }

    /** Every request failing: the grid keeps its eight defaults, the ticker says 暂无数据, the lists and ads stay empty. */
    @Test
    public void failedRequestsLeaveTheSectionsEmpty() throws Exception {
        // Every base URL moves to a sub-path of the test server, under which the requests fail in
        // this test. The cached interfaces are cleared as well.
        server(System.getProperty("melsatro.server") + "none/");
        launch(false);
        // Waits for both the network error toast and the ticker's 暂无数据 text.
        assertTrue(waitFor(() -> "网络请求异常，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())
                && texts(m_home.findViewById(R.id.view_notice)).contains("暂无数据")));
        // The tool grid still holds the eight default tiles, which do not depend on any request.
        assertEquals(8, count(R.id.gridview_tool));
        assertEquals(0, count(R.id.list_server) + count(R.id.list_meeting) + count(R.id.list_live) + count(R.id.gridview_space)
                + count(R.id.viewpager_ad));
        assertEquals(View.GONE, m_home.findViewById(R.id.title_livelist).getVisibility());
        m_home.findViewById(R.id.image_play).performClick();   // no track to play: nothing happens
        assertEquals("", MyApplication.m_szListen);
    }
}

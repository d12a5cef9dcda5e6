/*
 * Robolectric tests that build the news detail screens from the intents their callers send and
 * wait for the backend started in setUp to answer. Each test then reads the title, view count and
 * source from the decor view, and reads the article body from the HTML last loaded into the
 * web_view WebView; the open and html helpers serve this path. Favourite taps are checked two
 * ways: logged in, the icon flips and the result intent carries the collection back on cancel;
 * logged out, the tap starts login.
 */
package cn.melsatro.activity.homePage.policy;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.login.LoginActvity;

/** NewsViewActivity and its two variants (政策解读, 知识产权). */
@RunWith(RobolectricTestRunner.class)
public class NewsViewActivityTest {

    @Before
    public void setUp() {
        // Each test starts the backend before building an activity, since the screen requests its
        // news as soon as setup runs.
        TestSupport.startBackend();
        // An empty session id makes every test begin logged out; a test that needs a session calls
        // TestSupport.login first.
        MyApplication.m_szSessionId = "";
    }

    private static <T extends Activity> T open(Class<T> screen, String newsid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("newsid", newsid);
        // isCollection goes in as the long 0, meaning not yet collected.
        intent.putExtra("isCollection", 0L);
        // setup runs the activity through create, start and resume, so its news request is already
        // under way when the activity is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String html(Activity activity) {
        // Reads the data last handed to the web_view WebView; it stays empty until the body
        // arrives, so callers wait for the title before calling this.
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadData().data;
    }

    @Test
    public void policyNewsAsTheNoticeListOpensIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsViewActivity.class);
        // These are the extras the notice list sends, including an empty place and department.
        intent.putExtra("newsid", "news-001").putExtra("type", "政策快讯").putExtra("place", "")
                .putExtra("department", "").putExtra("province", "山东省").putExtra("city", "青岛市")
                .putExtra("isCollection", 0L);
        Activity activity = Robolectric.buildActivity(NewsViewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "城阳区支持企业研发投入的若干措施")));
        assertTrue(shows(root, "浏览次数: 236次"));
        assertTrue(shows(root, "城阳区科技局"));
        assertTrue(html(activity).contains("按增量的10%给予补助"));
    }

    @Test
    public void calendarPolicyLinkOpensTheNewsAfterId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsViewActivity.class);
        // Only web_newsid is given, so the screen has to take news-001 from after "id=" in this
        // link path to show the same article as the first test.
        intent.putExtra("web_newsid", "policy/view?id=news-001");
        View root = Robolectric.buildActivity(NewsViewActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "城阳区支持企业研发投入的若干措施")));
    }

    @Test
    public void interpretation() {
        Activity activity = open(NewsInterpretationViewActivity.class, "news-002");
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "一图读懂研发费用加计扣除新政")));
        assertTrue(shows(root, "政策解读"));
        assertTrue(html(activity).contains("按100%在税前加计扣除"));
    }

    @Test
    public void knowledgeFavouriteReachesTheListOnBack() {
        TestSupport.login();
        KnowledgeViewActivity activity = open(KnowledgeViewActivity.class, "news-003");
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "专利质押融资贴息办法发布")));

        ImageView favourite = activity.findViewById(R.id.image_base_right1);
        favourite.performClick();
        // The icon is compared by the resource it was created from; the wait is needed because it
        // changes only after the favourite request answers.
        assertTrue(waitFor(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.mipmap.icon_news_save_on));
        // onBtnCancel is the back action, and it sets the result the list screen reads to update
        // its row.
        activity.onBtnCancel();
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("isCollection", false));
        // The returned newsid is the long 1003, not the "news-003" string the screen was opened
        // with.
        assertEquals(1003L, result.getLongExtra("newsid", 0));
    }

    @Test
    public void loggedOutFavouriteOpensLogin() {
        NewsViewActivity activity = open(NewsViewActivity.class, "news-001");
        assertTrue(waitFor(() -> shows(activity.getWindow().getDecorView(), "城阳区支持企业研发投入的若干措施")));
        activity.findViewById(R.id.image_base_right1).performClick();
        // With the session cleared in setUp, the favourite tap starts LoginActvity.
        assertEquals(LoginActvity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownNewsShowsTheErrorView() {
        // No news has id news-404, so the request fails and the base error layout turns visible;
        // the test waits because this happens only after the answer.
        Activity activity = open(NewsViewActivity.class, "news-404");
        View error = activity.findViewById(R.id.layout_base_error);
        assertTrue(waitFor(() -> error.getVisibility() == View.VISIBLE));
    }
}

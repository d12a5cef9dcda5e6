package cn.melsatro.activity.homePage.dasuan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.R;
import cn.melsatro.TestSupport;

/** The garlic screens: survey (DSCYActivity), article (DSNewViewActivity), expert (GarlicExpertDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class GarlicScreensTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** Opens the screen with these extras and waits until it shows the given text. */
    private static Activity open(Class<? extends Activity> screen, Intent extras, String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.shows(a.getWindow().getDecorView(), shown)));
        return a;
    }

    private static void assertShows(Activity a, String... texts) {
        for (String text : texts) {
            assertTrue(text, TestSupport.shows(a.getWindow().getDecorView(), text));
        }
    }

    /** Opened without extras (as MainPageNewActivity does): the stand-in's survey item ds-005, its page with every '%' kept. */
    @Test
    public void surveyShowsSurveyItem() {
        Activity a = open(DSCYActivity.class, new Intent(), "大蒜产业概况");

        assertShows(a, "发布时间: 2024-01-01", "浏览次数: 1024次", "产业研究室");
        assertTrue(TestSupport.html(a.findViewById(R.id.web_view)).contains("<span style=\"line-height:180%;word-break:break-all;\">本地大蒜种植面积约20万亩"));
        assertTrue(TestSupport.html(a.findViewById(R.id.web_view)).contains("加工企业200余家。<br/>主要产品有鲜蒜、蒜片、蒜粉和黑蒜。"));
    }

    /** A 产业政策 item as Type2Fragment opens it (base_Id, showSource true): its source row is shown. */
    @Test
    public void articleShowsItemWithSource() {
        Intent extras = new Intent().putExtra("base_Id", "ds-003").putExtra("showSource", true);
        Activity a = open(DSNewViewActivity.class, extras, "关于扶持大蒜深加工企业的若干政策");

        assertShows(a, "发布时间: 2024-02-18", "浏览次数: 421次", "区发改局");
        assertTrue(TestSupport.html(a.findViewById(R.id.web_view)).contains("对新建大蒜深加工生产线的企业给予设备投资额10%的补助。"));
    }

    @Test
    public void expertShowsExpert() {
        Activity a = open(GarlicExpertDetailActivity.class, new Intent().putExtra("base_Id", "zj-001"), "职称：研究员");

        assertShows(a, "李华", "大蒜育种", "作物遗传育种", "青岛大蒜研究所");
        assertTrue(TestSupport.html(a.findViewById(R.id.web_view)).contains("长期从事大蒜新品种选育，育成品种3个。"));
    }
}

/*
 * Builds the calendar detail screen from the extras the calendar passes and checks the notice
 * fields it shows. The detail cell should start NewsViewActivity with the policy id. The consult
 * cell should start the login screen while the static session id is empty, and the chat with
 * Cmd.OnlineUserId once it is set. A second screen, built from the same intent without policyid,
 * still starts NewsViewActivity.
 */
package cn.melsatro.activity.homePage;

import static cn.melsatro.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.policy.NewsViewActivity;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.utils.Cmd;

@RunWith(RobolectricTestRunner.class)
public class CalendarDetailActivityTest {

    /** Opened as the calendar opens it: the notice shown, its policy link, consulting behind login. */
    @Test
    public void showsTheNoticeOpensItsPolicyAndConsultsBehindLogin() {
        // Cleared first so the consult click below sees a logged-out user, whatever earlier tests
        // left behind.
        MyApplication.m_szSessionId = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarDetailActivity.class)
                .putExtra("policyid", "news-003").putExtra("area", "山东省青岛市").putExtra("time", "2025.05.10-2025.06.05")
                .putExtra("url", "policy/view?id=news-003").putExtra("type", "截止").putExtra("title", "专利质押融资贴息申报")
                .putExtra("remark", "已发放专利质押贷款的企业可申请贴息。");
        CalendarDetailActivity a = Robolectric.buildActivity(CalendarDetailActivity.class, intent).setup().get();
        View root = a.findViewById(R.id.layout_base_content);
        // The area and time extras appear with the labels 地区： and 起止时间： put in front of them.
        assertTrue(shows(root, "专利质押融资贴息申报") && shows(root, "地区：山东省青岛市") && shows(root, "截止"));
        assertTrue(shows(root, "起止时间：2025.05.10-2025.06.05") && shows(root, "已发放专利质押贷款的企业可申请贴息。"));

        a.findViewById(R.id.layout_detail).performClick();
        Intent news = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsViewActivity.class.getName(), news.getComponent().getClassName());
        // The policyid extra is passed on under the key web_newsid.
        assertEquals("news-003", news.getStringExtra("web_newsid"));

        a.findViewById(R.id.layout_consult).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActvity.class.getName(), login.getComponent().getClassName());
        // The login screen is opened with mark set to login.
        assertEquals("login", login.getStringExtra("mark"));

        // Setting a session id makes the same click start the chat instead of the login screen.
        MyApplication.m_szSessionId = "ssid-calendar";
        a.findViewById(R.id.layout_consult).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(String.valueOf(Cmd.OnlineUserId), chat.getData().getQueryParameter("targetId"));   // the service desk's chat
        // Reset here by hand, since this class has no @After.
        MyApplication.m_szSessionId = "";

        // a notice without a policy still opens the policy screen, which tells its error
        intent.removeExtra("policyid");
        // removeExtra changed the intent already used above, so this screen gets every extra
        // except policyid.
        a = Robolectric.buildActivity(CalendarDetailActivity.class, intent).setup().get();
        a.findViewById(R.id.layout_detail).performClick();
        assertEquals(NewsViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

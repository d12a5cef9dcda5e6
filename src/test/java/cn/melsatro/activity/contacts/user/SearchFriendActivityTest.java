/*
 * Checks that the friend-search screen, given the keyword "a" in its extras, lists the matching
 * friends in an exact order as "name(username) organisation" rows. It also checks that tapping a
 * row starts the chat-history screen for that friend. Each test logs in first, and the static
 * session id is cleared afterwards.
 */
package cn.melsatro.activity.contacts.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.contacts.ContactsTestSupport;

/** The friends matching a word (查看更多联系人>). */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        ContactsTestSupport.login();
    }

    @After
    public void logOut() {
        // Clears the static session so the login does not leak into later tests.
        MyApplication.m_szSessionId = "";
    }

    /** "a" is in the user names of all five friends; a row opens the chat with that friend. */
    @Test
    public void showsMatchingFriendsAndOpensAChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFriendActivity.class).putExtra("key", "a");
        Activity a = Robolectric.buildActivity(SearchFriendActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.ac_lv_more_info_list_detail_info);

        // The expected list is compared whole, so any change in order, row count or row format
        // fails here.
        assertEquals(Arrays.asList("李华(lihua) 青岛大蒜研究所", "王强(wangqiang) 金乡蒜业有限公司", "陈浩(chenhao) 城阳创业服务中心",
                "刘洋(liuyang) 青岛黑蒜生物科技有限公司", "孙佳(sunjia) 青岛专利代理事务所"), ContactsTestSupport.rows(list));

        ContactsTestSupport.tap(list, "孙佳");
        Intent chat = ContactsTestSupport.started(a);
        assertEquals(ChatHistoryActivity.class.getName(), chat.getComponent().getClassName());
        // The friend's id travels as the targetId query parameter of the intent's data URI, not as
        // an extra; 10007 belongs to the last row, the one tapped.
        assertEquals("10007", chat.getData().getQueryParameter("targetId"));
    }
}

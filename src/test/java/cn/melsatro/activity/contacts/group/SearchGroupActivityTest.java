/*
 * Checks the group search screen against the local backend. setUp starts the backend and logs in,
 * so the IM store holds the user's groups. The test opens the screen with "群" as its "key" extra,
 * compares the rows and taps one. logOut then clears the session id, so the next test starts
 * logged out.
 */
package cn.melsatro.activity.contacts.group;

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
import cn.melsatro.activity.contacts.user.ChatHistoryActivity;

/** The user's groups matching a word (查看更多群组>). */
@RunWith(RobolectricTestRunner.class)
public class SearchGroupActivityTest {

    @Before
    public void setUp() {
        // This must run before the login, because it sets the server property that Cmd's base URLs
        // read when Cmd is first used.
        TestSupport.startBackend();
        // The login asserts that the group list is non-empty, so the word has groups to match.
        ContactsTestSupport.login();
    }

    @After
    public void logOut() {
        // The session id is a static field, so it outlives this activity and would otherwise carry
        // over into the next test.
        MyApplication.m_szSessionId = "";
    }

    /** "群": the user's five groups (not 政策解读学习群, which is not the user's); a row opens the group chat. */
    @Test
    public void showsMatchingGroupsAndOpensAGroupChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGroupActivity.class).putExtra("key", "群");
        // The rows are read right after setup with no wait, so the groups must come from what the
        // login already loaded.
        Activity a = Robolectric.buildActivity(SearchGroupActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.ac_lv_more_info_list_detail_info);

        assertEquals(Arrays.asList("大蒜产业交流群", "科技服务对接群", "华东技术转移群", "城阳创业服务群", "专利代理交流群"),
                ContactsTestSupport.rows(list));

        ContactsTestSupport.tap(list, "华东技术转移群");
        Intent chat = ContactsTestSupport.started(a);
        assertEquals(ChatHistoryActivity.class.getName(), chat.getComponent().getClassName());
        // The started intent carries a conversation address; its last path segment and targetId
        // name the tapped group.
        assertEquals("group", chat.getData().getLastPathSegment());
        assertEquals("504", chat.getData().getQueryParameter("targetId"));
    }
}

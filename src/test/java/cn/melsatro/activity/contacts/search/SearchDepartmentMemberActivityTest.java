/*
 * Checks the colleague search screen. Each test opens it with a "key" extra and waits until its
 * content layout becomes visible before reading rows. One test logs in first; the other stays
 * logged out, so the backend refuses the search.
 */
package cn.melsatro.activity.contacts.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.contacts.ContactsTestSupport;
import cn.melsatro.activity.contacts.user.ChatHistoryActivity;

/** The colleague search (查看更多同事>): the stand-in's users matching the word. */
@RunWith(RobolectricTestRunner.class)
public class SearchDepartmentMemberActivityTest {

    /**
     * The same method is both Before and After, so every test starts and ends with an empty
     * session. startBackend starts the backend only once, because it checks the server property
     * first.
     */
    @Before
    @After
    public void logOut() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
    }

    private static Activity open(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDepartmentMemberActivity.class).putExtra("key", key);
        Activity a = Robolectric.buildActivity(SearchDepartmentMemberActivity.class, intent).setup().get();
        // A visible content layout is taken to mean that the answer has been shown. waitFor gives
        // up after ten seconds, and the assertion then fails.
        assertTrue(TestSupport.waitFor(() -> a.findViewById(R.id.layout_base_content).getVisibility() == View.VISIBLE));
        return a;
    }

    /** Opened with "华": 李华 with his region; a typed word searches anew; a row opens the chat with that colleague. */
    @Test
    public void findsColleaguesOfTheKeyThenOfTheTypedWord() {
        ContactsTestSupport.login();
        Activity a = open("华");
        ListView list = a.findViewById(R.id.list_result);
        // The single match is followed by a row that says there is no more data.
        assertEquals(Arrays.asList("李华(lihua) 山东省 青岛市", "没有更多数据了"), ContactsTestSupport.rows(list));

        ((EditText) a.findViewById(R.id.edit_search)).setText("王强");
        // Typing starts a new search. The test waits until the first row changes, because the rows
        // for 华 can still be showing before the new answer arrives.
        assertTrue(TestSupport.waitFor(() -> ContactsTestSupport.rows(list).get(0).startsWith("王强(wangqiang)")));
        assertEquals(Arrays.asList("王强(wangqiang) 山东省 济宁市", "没有更多数据了"), ContactsTestSupport.rows(list));

        ContactsTestSupport.tap(list, "王强");
        Intent chat = ContactsTestSupport.started(a);
        assertEquals(ChatHistoryActivity.class.getName(), chat.getComponent().getClassName());
        // The conversation address carries the tapped colleague's user id as its targetId.
        assertEquals("10003", chat.getData().getQueryParameter("targetId"));
    }

    /** Logged out the stand-in refuses the search: the list stays empty. */
    @Test
    public void failedRequestShowsAnEmptyList() {
        // There is no login here, so the session id is still the empty one set in logOut, and the
        // backend refuses the request.
        Activity a = open("华");

        // One row is left, but it shows no text, so its joined texts are an empty string.
        assertEquals(Collections.singletonList(""), ContactsTestSupport.rows(a.findViewById(R.id.list_result)));
    }
}

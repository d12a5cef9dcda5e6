/*
 * Checks with Robolectric that the chat-history screen titles itself with the contact's name and
 * lists only the expected message rows. It is opened in two ways: directly, with a target id, a
 * conversation type and a keyword, or through CMTool.jumpContact. Each test starts the backend and
 * logs in first, and the static session id is cleared afterwards. Rows are read as text from the
 * screen's detail list through ContactsTestSupport.rows.
 */
package cn.melsatro.activity.contacts.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.contacts.ContactsTestSupport;
import cn.melsatro.utils.CMTool;
import io.rong.imlib.model.Conversation;

/** The records of one conversation: those of a word (from a search), or all of them (the chat of CMTool.jumpContact). */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        ContactsTestSupport.login();
    }

    @After
    public void logOut() {
        // MyApplication.m_szSessionId is a static field, so without this reset the login would
        // carry over into whichever test runs next.
        MyApplication.m_szSessionId = "";
    }

    /**
     * Both tests read the same list view id; each row comes back as one string, as
     * ContactsTestSupport.rows renders it.
     */
    private static List<String> messages(Activity a) {
        return ContactsTestSupport.rows(a.findViewById(R.id.ac_lv_more_info_list_detail_info));
    }

    /** As a search record opens it: 李华's two messages with "报告" (a text and a file), not his third. */
    @Test
    public void showsTheMessagesOfTheWord() {
        // The three extras match how a search record opens the screen: target 10002, a private
        // conversation, and the keyword that narrows the messages down to two.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatHistoryActivity.class)
                .putExtra("TargetId", "10002").putExtra("type", Conversation.ConversationType.PRIVATE).putExtra("key", "报告");
        Activity a = Robolectric.buildActivity(ChatHistoryActivity.class, intent).setup().get();

        assertEquals("李华", ((TextView) a.findViewById(R.id.text_base_title)).getText().toString());
        List<String> rows = messages(a);
        assertEquals(2, rows.size());
        // Comparing a list of booleans reports both row checks in one failure. endsWith is used
        // because each row's text ends with the message body. The second message is a file, shown
        // as [文件] followed by its name.
        assertEquals(Arrays.asList(true, true), Arrays.asList(rows.get(0).endsWith("您好，大蒜新品种的检测报告已经出来了"),
                rows.get(1).endsWith("[文件]大蒜品种检测报告.pdf")));
    }

    /** jumpContact to 王强 opens his chat: both messages, the user's own as "我". */
    @Test
    public void jumpContactOpensTheChat() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // jumpContact starts the chat from a plain Activity, and ContactsTestSupport then picks up
        // the started intent and opens it as a real activity.
        CMTool.jumpContact(from, 10003);
        Activity a = ContactsTestSupport.open(ContactsTestSupport.started(from));

        assertEquals(ChatHistoryActivity.class, a.getClass());
        assertEquals("王强", ((TextView) a.findViewById(R.id.text_base_title)).getText().toString());
        List<String> rows = messages(a);
        assertEquals(2, rows.size());
        // The prefixes check who wrote each row: the contact's name on the first, and 我 on the
        // user's own second message, which is an image shown as [图片].
        assertEquals(Arrays.asList(true, true), Arrays.asList(rows.get(0).startsWith("王强") && rows.get(0).endsWith("今年的蒜价分析报告什么时候出？"),
                rows.get(1).startsWith("我") && rows.get(1).endsWith("[图片]")));
    }
}

/*
 * Drives the letter form against the backend that TestSupport.startBackend runs. setUp registers
 * SmsInbox under the "sms" authority so the form can read what the backend texted to MOBILE, and
 * sends AsyncTasks to a cached thread pool. The first test requests a code, fills and types the
 * letter, sees a wrong code refused, then fires an inbox change so the form copies the code
 * itself, submits, and finds the letter in the first tab of the letter list. The second test
 * breaks the web URL and checks that the button, the sender thread and the inbox observer are all
 * released. tearDown destroys only the form kept in m_form.
 */
package cn.melsatro.activity.homePage.technology;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import backend.BackendServer;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;

@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {

    /**
     * The number typed into the form and also the key SmsInbox queries, so the two must stay the
     * same for the inbox to hold the sent code.
     */
    private static final String MOBILE = "13912345678";

    /** The phone's SMS inbox: what the stand-in's SOAP service sent to MOBILE, newest first. */
    public static class SmsInbox extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {"body"});
            List<String> sms = BackendServer.messagesTo(MOBILE);
            for (int i = sms.size() - 1; i >= 0; i--) {
                c.addRow(new Object[] {sms.get(i)});
            }
            return c;
        }

        /**
         * onCreate returns true so the provider counts as ready; the write operations do nothing
         * and report null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** The form whose code was sent; its countdown goes on after the test. */
    private ActivityController<EmailActivity> m_form;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        // the form's 60 s countdown (an AsyncTask) runs on its own threads, not on the shared serial executor
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    @After
    public void tearDown() {
        // destroyed, the form leaves its window, so the countdown's ticks lay nothing out in a later test
        if (m_form != null) {
            m_form.pause().stop().destroy();
        }
    }

    /**
     * Sets the text directly, with no key events; EditText fields work too because EditText
     * extends TextView.
     */
    private static void type(EmailActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void sendsTheCodeBySoapThenTheLetterWhichTheListShows() {
        // Kept in m_form so that tearDown can stop the countdown this test starts.
        m_form = Robolectric.buildActivity(EmailActivity.class).setup();
        EmailActivity a = m_form.get();
        type(a, R.id.text_phone, MOBILE);
        a.findViewById(R.id.text_get_code).performClick();
        // The toast appears only after the code request has returned, so this is polled rather
        // than checked once.
        assertTrue(waitFor(() -> "验证码已发送至您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
        // Takes the last message in the backend's list, which is the newest one.
        String sms = BackendServer.messagesTo(MOBILE).get(BackendServer.messagesTo(MOBILE).size() - 1);
        // Expects exactly four digits between the fixed prefix and suffix. The message is the
        // assertion text, so a failure prints what was actually sent.
        assertTrue(sms, sms.matches("验证码：\\d{4}【示例平台】"));

        type(a, R.id.edit_name, "孙丽");
        type(a, R.id.edit_email, "sunli@example.com");
        type(a, R.id.edit_email_title, "研发费用加计扣除如何申报");
        type(a, R.id.edit_content, "请问今年的申报入口在哪里？");
        a.findViewById(R.id.text_type).performClick();
        // The type picker opens as a popup window; its list is found through the application's
        // most recent popup.
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_view);
        // Position 1 is expected to be the "科技提问" type, which the next line checks on the form.
        types.performItemClick(null, 1, 0);
        assertEquals("科技提问", ((TextView) a.findViewById(R.id.text_type)).getText().toString());

        // a wrong code is refused before anything is sent
        String code = CMTool.getNum(sms);
        // Picks a code that surely differs from the real one: "2222" when the real code is "1111",
        // otherwise "1111".
        type(a, R.id.text_code, code.equals("1111") ? "2222" : "1111");
        a.findViewById(R.id.text_commit).performClick();
        assertEquals("请填写正确的验证码", ShadowToast.getTextOfLatestToast());
        // No dialog means nothing was submitted.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // the SMS arrives: the form reads the code from the inbox, then the letter goes out
        type(a, R.id.text_code, "");
        // Notifies the inbox URI, which wakes the form's observer; the observer then queries
        // SmsInbox and pulls the digits from the newest message.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
        assertTrue(waitFor(() -> code.equals(((EditText) a.findViewById(R.id.text_code)).getText().toString())));
        a.findViewById(R.id.text_commit).performClick();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提交成功！", shadowOf(done).getMessage().toString());
        // The negative button dismisses the success dialog and is expected to finish the form.
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(a::isFinishing));

        // Opens the letter list from scratch; the new letter should then appear in tab 0 as
        // unanswered and never in tab 1, because its type is the one tab 0 lists.
        List<Fragment> tabs = TechEmailActivityTest.openTabs();
        assertTrue(waitFor(() -> shows(tabs.get(0).getView(), "研发费用加计扣除如何申报")));
        assertTrue(shows(tabs.get(0).getView(), "未回复"));
        assertFalse(shows(tabs.get(1).getView(), "研发费用加计扣除如何申报"));
    }

    /**
     * The SMS web service cannot be reached: 发送失败, and the button can be used again; the request's
     * thread ends once its toast is over, and the closed form no longer watches the SMS inbox.
     */
    @Test
    public void failedCodeRequestLetsTheButtonBeUsedAgain() throws Exception {
        // Saved so that the finally block can restore it, even after a failed assertion, and later
        // tests still reach a working service.
        String web = Cmd.HttpWebUrl;
        // Adding a "down/" path segment makes the SMS request fail.
        Cmd.HttpWebUrl = web + "down/";
        try {
            ActivityController<EmailActivity> form = Robolectric.buildActivity(EmailActivity.class).setup();
            EmailActivity a = form.get();
            type(a, R.id.text_phone, MOBILE);
            TextView button = a.findViewById(R.id.text_get_code);
            // A snapshot of the threads taken before the click, so that only threads the click
            // starts are counted.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            button.performClick();
            // The button is disabled at once by the click, before any network reply.
            assertFalse(button.isClickable());
            assertTrue(waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()) && button.isClickable()));
            List<Thread> sender = new ArrayList<>();
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                // The sender is recognised as a new thread with a frame from a nested or anonymous
                // class of EmailActivity; the "$" in the name marks such a class.
                if (!before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains(EmailActivity.class.getName() + "$")) {
                    sender.add(t.getKey());
                }
            }
            // Exactly one such thread must exist, so the request must not start a second one.
            assertEquals(1, sender.size());
            // Advances the main looper 4 s so that the failure toast runs out. After that the
            // thread is given up to 5 s to end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            sender.get(0).join(5000);
            assertFalse(sender.get(0).isAlive());

            Uri inbox = Uri.parse("content://sms/");
            assertEquals(1, shadowOf(a.getContentResolver()).getContentObservers(inbox).size());
            form.pause().stop().destroy();
            assertTrue(shadowOf(a.getContentResolver()).getContentObservers(inbox).isEmpty());
        } finally {
            Cmd.HttpWebUrl = web;
        }
    }
}

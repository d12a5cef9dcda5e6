/*
 * Checks the full list of chat records for one word. After logging in, the test queries the IM
 * client directly for "报告" in private and group conversations, over three message types. It passes
 * the results to the screen in the same extras the contacts search uses. It then compares the rows
 * and taps one to check the intent that opens its history.
 */
package cn.melsatro.activity.contacts.search;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.contacts.ContactsTestSupport;
import cn.melsatro.activity.contacts.user.ChatHistoryActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

/** All chat records of a word (查看更多聊天记录>), as the contacts search passes them. */
@RunWith(RobolectricTestRunner.class)
public class SearchMoreChattingRecordsActivityTest {

    @Before
    public void setUp() {
        // The backend must be running before the login, because the login's requests go to it.
        TestSupport.startBackend();
        ContactsTestSupport.login();
    }

    @After
    public void logOut() {
        // The session id is static, so clearing it keeps this login from carrying over into the
        // next test.
        MyApplication.m_szSessionId = "";
    }

    /** "报告" in five conversations: one match shows the message, more show their count; a row opens its records. */
    @Test
    public void showsEveryConversationAndOpensOne() {
        ArrayList<SearchConversationResult> records = new ArrayList<>();
        // records is read right after this call with no wait, so the five rows asserted below need
        // onSuccess to have run by then.
        RongIMClient.getInstance().searchConversations("报告",
                new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP},
                new String[]{"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg"},
                new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
                    @Override
                    public void onSuccess(List<SearchConversationResult> results) {
                        records.addAll(results);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMoreChattingRecordsActivity.class)
                .putExtra("filterString", "报告").putParcelableArrayListExtra("conversationRecords", records);
        Activity a = Robolectric.buildActivity(SearchMoreChattingRecordsActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.ac_lv_more_info_list_detail_info);

        // A conversation with one match shows its name and the message; 李华, with two matches,
        // shows a count of related records instead.
        assertEquals(Arrays.asList("科技服务对接群 对接会总结报告已上传到群文件", "大蒜产业交流群 大蒜产业年度报告下周发布",
                "陈浩 创业项目申报报告的模板发您了", "王强 今年的蒜价分析报告什么时候出？", "李华 2条相关记录"),
                ContactsTestSupport.rows(list));

        ContactsTestSupport.tap(list, "科技服务对接群");
        Intent history = ContactsTestSupport.started(a);
        assertEquals(ChatHistoryActivity.class.getName(), history.getComponent().getClassName());
        // Unlike the search screens, which pass a conversation address, this intent passes the
        // target id, the conversation type and the word as extras.
        assertEquals("502", history.getStringExtra("TargetId"));
        assertEquals(Conversation.ConversationType.GROUP, history.getSerializableExtra("type"));
        assertEquals("报告", history.getStringExtra("key"));
    }
}

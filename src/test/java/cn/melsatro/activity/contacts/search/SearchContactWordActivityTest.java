package cn.melsatro.activity.contacts.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.contacts.ContactsTestSupport;
import cn.melsatro.activity.contacts.group.SearchGroupActivity;
import cn.melsatro.activity.contacts.user.SearchFriendActivity;

/** The contacts search: the typed word against friends, groups, colleagues (stand-in) and chat records (IM store). */
@RunWith(RobolectricTestRunner.class)
public class SearchContactWordActivityTest {

    private Activity m_activity;
    private ListView m_list;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
        ContactsTestSupport.login();
        m_activity = Robolectric.buildActivity(SearchContactWordActivity.class).setup().get();
        m_list = m_activity.findViewById(R.id.pinnedSectionListView1);
    }

    @After
    public void logOut() {
        MyApplication.m_szSessionId = "";
    }

    private void type(String word) {
        ((EditText) m_activity.findViewById(R.id.edit_search)).setText(word);
    }

    private List<String> rows() {
        return ContactsTestSupport.rows(m_list);
    }

    /** "华": the friend 李华, the group 华东技术转移群, the colleague 李华 and two records, each under its section. */
    @Test
    public void wordFindsContactsGroupsColleaguesAndRecords() {
        type("华");
        assertTrue(TestSupport.waitFor(() -> rows().contains("同事")));

        List<String> rows = rows();
        assertEquals(Arrays.asList("联系人", "李华(lihua)"), rows.subList(0, 2));
        assertEquals(Arrays.asList("群组", "华东技术转移群"), rows.subList(3, 5));
        assertEquals(Arrays.asList("聊天记录", "华东技术转移群 欢迎加入华东技术转移群", "李华 收到，谢谢李华老师"), rows.subList(6, 9));
        assertEquals(Arrays.asList("同事", "李华(lihua)"), rows.subList(10, 12));
        assertEquals(12, rows.size());
    }

    /** Past four matches a section ends in a "more" row that opens the full list with the word. */
    @Test
    public void moreRowsOpenTheirLists() {
        type("a");
        assertTrue(TestSupport.waitFor(() -> rows().contains("查看更多同事>")));
        assertTrue(rows().contains("查看更多联系人>"));

        ContactsTestSupport.tap(m_list, "查看更多联系人>");
        Intent intent = ContactsTestSupport.started(m_activity);
        assertEquals(SearchFriendActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a", intent.getStringExtra("key"));

        ContactsTestSupport.tap(m_list, "查看更多同事>");
        intent = ContactsTestSupport.started(m_activity);
        assertEquals(SearchDepartmentMemberActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a", intent.getStringExtra("key"));

        type("群");
        ContactsTestSupport.tap(m_list, "查看更多群组>");
        intent = ContactsTestSupport.started(m_activity);
        assertEquals(SearchGroupActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("群", intent.getStringExtra("key"));

        type("报告");
        ContactsTestSupport.tap(m_list, "查看更多聊天记录>");
        intent = ContactsTestSupport.started(m_activity);
        assertEquals(SearchMoreChattingRecordsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("报告", intent.getStringExtra("filterString"));
        assertEquals(5, intent.getParcelableArrayListExtra("conversationRecords").size());
    }

    /** A cleared box shows nothing, also after the colleague answer for the word has come. */
    @Test
    public void emptyWordShowsNothing() {
        type("华");
        type("");
        ContactsTestSupport.settle();

        assertEquals(0, m_list.getAdapter().getCount());
    }

    /** 东 typed and deleted again: the answers of the first 华 and of 华东 add nothing to the last search's rows. */
    @Test
    public void answersOfEarlierSearchesAreDropped() {
        type("华");
        type("华东");
        type("华");
        ContactsTestSupport.settle();

        assertEquals(12, rows().size());
    }

    @Test
    public void wordFoundNowhereShowsNothing() {
        type("xyz");
        ContactsTestSupport.settle();

        assertEquals(0, m_list.getAdapter().getCount());
    }

    /** The stand-in refuses the colleague search of an unknown session: the other sections stay. */
    @Test
    public void failedColleagueRequestKeepsTheOtherSections() {
        MyApplication.m_szSessionId = "expired";
        type("华");
        ContactsTestSupport.settle();

        List<String> rows = rows();
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("联系人", "李华(lihua)", "群组", "聊天记录")));
        assertFalse(rows.contains("同事"));
    }
}

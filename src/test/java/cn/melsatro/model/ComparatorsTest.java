/*
 * Sorts small lists with the model comparators and checks the resulting order, using names and
 * times chosen so that each tie-break shows. Users and group members share the same ImsUserInfo
 * objects, so both comparators must give the same order. The to-do case uses extreme long values
 * whose difference does not fit in a long.
 */
package cn.melsatro.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ordering rules of the comparators in model/. */
public class ComparatorsTest {

    /** Users and group members: online states 1, 2, 3 first, state 0 after them; equal state by user name. */
    @Test
    public void usersAndMembersByStateThenName() {
        List<ImsUserItem> users = new ArrayList<>();
        List<ImsGroupMemberItem> members = new ArrayList<>();
        // Each string is "state name": the first character is the online state, and the name
        // starts at index 2.
        for (String s : new String[]{"0 ann", "2 bob", "1 cat", "2 abe"}) {
            ImsUserItem u = new ImsUserItem();
            u.m_ImsUserInfo.m_usStatus = Short.parseShort(s.substring(0, 1));
            u.m_ImsUserInfo.m_szUserName = s.substring(2);
            users.add(u);
            ImsGroupMemberItem m = new ImsGroupMemberItem();
            // The member points at the same info object as the user, so both lists sort the same
            // data.
            m.m_imsUserInfo = u.m_ImsUserInfo;
            members.add(m);
        }
        users.sort(new UserItemComparator());
        members.sort(new GroupMemberItemComparator());

        List<String> userNames = new ArrayList<>();
        List<String> memberNames = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            userNames.add(users.get(i).m_ImsUserInfo.m_szUserName);
            memberNames.add(members.get(i).m_imsUserInfo.m_szUserName);
        }
        // Trace: cat (state 1) comes first; abe and bob share state 2 and go by name; ann (state
        // 0) comes last.
        assertEquals(Arrays.asList("cat", "abe", "bob", "ann"), userNames);
        assertEquals(userNames, memberNames);
    }

    /** Groups: names descending, the same name by creation time ascending. */
    @Test
    public void groupsByNameDescendingThenCreation() {
        List<ImsGroupInfo> groups = new ArrayList<>();
        // Each string is "name seconds": a one-letter name, then the creation time from index 2.
        for (String s : new String[]{"A 1706745600", "C 1704067200", "A 1704067200", "B 1709251200"}) {
            ImsGroupInfo g = new ImsGroupInfo();
            g.m_szGroupName = s.substring(0, 1);
            g.m_ulCreateTime = Long.parseLong(s.substring(2));
            groups.add(g);
        }
        groups.sort(new GroupItemComparator());

        List<String> order = new ArrayList<>();
        for (ImsGroupInfo g : groups) {
            order.add(g.m_szGroupName + " " + g.m_ulCreateTime);
        }
        // C, B, A by name descending; the two A groups by creation time ascending, 1704067200
        // before 1706745600.
        assertEquals(Arrays.asList("C 1704067200", "B 1709251200", "A 1704067200", "A 1706745600"), order);
        // a group without a name (here on the right) compares equal
        ImsGroupInfo unnamed = new ImsGroupInfo();
        // The comparator is called directly, because a sort would not show whether it returned 0.
        assertEquals(0, new GroupItemComparator().compare(groups.get(0), unnamed));
    }

    /** To-dos: newest first, also for times far apart. */
    @Test
    public void toDosNewestFirst() {
        List<ToDoModel> todos = new ArrayList<>();
        // Long.MAX_VALUE minus -Long.MAX_VALUE is 2^64 - 2, which a long cannot hold, so an order
        // taken from the sign of that difference would put this pair the wrong way round.
        for (long t : new long[]{5L, Long.MAX_VALUE, -Long.MAX_VALUE, 7L}) {
            ToDoModel m = new ToDoModel();
            m.time = t;
            todos.add(m);
        }
        todos.sort(new ToDoModelComparator());

        // Newest first means the times come out in descending order.
        assertEquals(Arrays.asList(Long.MAX_VALUE, 7L, 5L, -Long.MAX_VALUE),
                Arrays.asList(todos.get(0).time, todos.get(1).time, todos.get(2).time, todos.get(3).time));
    }
}

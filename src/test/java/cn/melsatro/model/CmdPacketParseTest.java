/*
 * Feeds lists of JSON packet texts to the models' static parse methods and checks which model
 * field each attribute lands in. The test joins the fields with spaces and compares the result as
 * one string, so numeric fields print the same whether their JSON value was quoted text or a plain
 * number. The last case mixes an entity, a Gson map and a text in one list, to show that parse
 * takes all three.
 */
package cn.melsatro.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** The models' parse(list of packet texts) and CmdPacket constructors: which attribute lands where. */
public class CmdPacketParseTest {

    /**
     * parse takes an ArrayList<Object>, which Arrays.asList alone does not give, so the items are
     * copied into a new ArrayList.
     */
    private static ArrayList<Object> texts(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** User, company and to-do packets: text, number and coordinate attributes, in list order. */
    @Test
    public void usersCompaniesAndToDos() {
        // Index 1 works only because the empty packet "{}" at index 0 also yields an element, so
        // results follow the input list one for one.
        ImsUserInfo user = ImsUserInfo.parse(texts("{}", "{\"userid\":\"10002\",\"username\":\"li\",\"status\":\"2\","
                + "\"lat\":\"36.5\",\"companyAddress\":\"金乡县\",\"friendcount\":3}")).get(1);
        // status "2" arrives as text and lat as "36.5", yet both print as numbers; friendcount 3,
        // given unquoted, prints as 3 too.
        assertEquals("10002 li 2 36.5 金乡县 3", user.m_ulUserID + " " + user.m_szUserName + " " + user.m_usStatus + " "
                + user.m_lslatitude + " " + user.m_szCompanyAdd + " " + user.m_ulFriendCount);

        ImsCompany company = ImsCompany.parse(texts("{\"corpid\":\"77\",\"corpname\":\"蒜业公司\",\"regtime\":1704067200,"
                + "\"regaddress\":\"济宁\",\"userid\":\"10001\"}")).get(0);
        assertEquals("77 蒜业公司 1704067200 济宁 10001", company.m_ulCorpid + " " + company.m_strCorpname + " "
                + company.m_ulRegtime + " " + company.m_strRegAddress + " " + company.m_ulUserID);

        ToDoModel todo = ToDoModel.parse(texts("{\"uid\":\"9\",\"touid\":\"10001\",\"fromuid\":\"10002\",\"type\":\"3\","
                + "\"msg\":\"加好友\",\"time\":\"1709251200\",\"result\":\"1\"}")).get(0);
        // The single touid attribute fills both m_ulUserId and m_ulToId, as the expected "10001
        // 10001" shows.
        assertEquals("9 10001 10001 10002 3 加好友 1709251200 1", todo.m_ulUID + " " + todo.m_ulUserId + " " + todo.m_ulToId
                + " " + todo.fromuid + " " + todo.type + " " + todo.message + " " + todo.time + " " + todo.m_nStatus);
    }

    /** Type, hot-word and space packets; the kind list also takes maps and entities. */
    @Test
    public void typesWordsAndSpaces() {
        BenchmarkingTypeModel type = BenchmarkingTypeModel.parse(texts(
                "{\"cmd\":\"FETCH_TYPE\",\"id\":\"4\",\"name\":\"园区\",\"order\":\"2\",\"isdistrictcomp\":\"1\"}")).get(0);
        // The packet's cmd attribute is what getM_szType returns.
        assertEquals("FETCH_TYPE 4 园区 2 1", type.getM_szType() + " " + type.getM_szID() + " " + type.getM_szName() + " "
                + type.getM_ulOrder() + " " + type.getM_IsDistrict());
        assertEquals("大蒜", HotSearchEntity.parse(texts("{\"searchtext\":\"大蒜\"}")).get(0).m_szSearchtext);
        assertEquals("价格", DayListenHotKeyListEntity.parse(texts("{\"key\":\"价格\"}")).get(0).title);

        EntrepreneurAreaListEntity space = EntrepreneurAreaListEntity.parse(texts("{\"userid\":\"10003\",\"spaceName\":\"孵化园\","
                + "\"currentEnter\":\"12\",\"addedServiceType\":\"融资\"}")).get(0);
        // userid fills both m_szUid and m_ulUserId, and addedServiceType lands in serviceName.
        assertEquals("10003 10003 孵化园 12 融资", space.m_szUid + " " + space.m_ulUserId + " " + space.m_szSpaceName + " "
                + space.m_ulCurrentEnter + " " + space.serviceName);

        // An entity put into the list as it is is expected to come back unchanged, keeping
        // base_Name.
        EntrepreneurTypeListEntity all = new EntrepreneurTypeListEntity();
        all.base_Name = "全部";
        // Gson turns this text into a Map, so parse must also read base_Name from a map.
        Map<?, ?> map = new Gson().fromJson("{\"base_Id\":\"2\",\"base_Name\":\"众创空间\"}", Map.class);
        StringBuilder kinds = new StringBuilder();
        for (EntrepreneurTypeListEntity e : EntrepreneurTypeListEntity.parse(texts(all, map, "{\"base_Id\":\"3\",\"base_Name\":\"孵化器\"}"))) {
            kinds.append(e.base_Name).append(' ');
        }
        // The trailing space comes from the append loop; the order is the order of the input list.
        assertEquals("全部 众创空间 孵化器 ", kinds.toString());
    }
}

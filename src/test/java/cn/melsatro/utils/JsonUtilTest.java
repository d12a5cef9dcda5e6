/*
 * Exercises JsonUtil's conversions between objects and JSON text, and its readers for single
 * fields. It uses well-formed text first, then text that is not JSON or lacks the key.
 */
package cn.melsatro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.melsatro.model.InvestOrgMenu;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    /** The popups' round trip (getJson, then convertJsonToList) and the field readers. */
    @Test
    public void writesReadsAndPicksFields() {
        InvestOrgMenu menu = new InvestOrgMenu();
        menu.setId("3");
        menu.setName("天使投资");
        String json = JsonUtil.getJson(Arrays.asList(menu));
        // The anonymous TypeToken subclass keeps the generic type List<InvestOrgMenu>, which a
        // class literal cannot express.
        List<InvestOrgMenu> back = JsonUtil.convertJsonToList(json, new TypeToken<List<InvestOrgMenu>>() {}.getType());
        assertEquals("天使投资", back.get(0).getName());
        assertEquals("3", JsonUtil.convertJsonToObject("{\"id\":\"3\"}", InvestOrgMenu.class).getId());
        // Compact output is expected: no spaces after the commas.
        assertEquals("[\"a\",\"b\"]", JsonUtil.convertListToJson(Arrays.asList("a", "b")));

        String obj = "{\"ret\":\"ok\",\"count\":7,\"open\":true,\"ids\":[1,2]}";
        assertEquals("ok", JsonUtil.getString(obj, "ret"));
        assertEquals(7, JsonUtil.getInt(obj, "count"));
        assertTrue(JsonUtil.getBoolean(obj, "open"));
        // An array field comes back as its own JSON text, again without spaces.
        assertEquals("[1,2]", JsonUtil.getArrayString(obj, "ids"));
        assertTrue(JsonUtil.isGoodJson(obj));
    }

    /** Text that is no JSON (or lacks the key) gives the defaults instead of throwing. */
    @Test
    public void badJsonGivesDefaults() {
        // A missing key gives "", not null.
        assertEquals("", JsonUtil.getString("{\"ret\":\"ok\"}", "msg"));
        assertEquals(0, JsonUtil.getInt("not json", "count"));
        assertFalse(JsonUtil.getBoolean("not json", "open"));
        // A JSON array where an object is expected gives null instead of an exception.
        assertNull(JsonUtil.convertJsonToObject("[1,2]", InvestOrgMenu.class));
        assertFalse(JsonUtil.isGoodJson("{\"ret\":"));
        // Empty text does not count as good JSON.
        assertFalse(JsonUtil.isGoodJson(""));
    }
}

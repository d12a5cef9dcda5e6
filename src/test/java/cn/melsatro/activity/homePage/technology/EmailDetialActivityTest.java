/*
 * Opens the letter detail screen by its "id" extra against the started backend. It checks a letter
 * with a reply shows every field and the reply, and that an unknown id ends on the error view with
 * the content hidden.
 */
package cn.melsatro.activity.homePage.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.R;
import cn.melsatro.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EmailDetialActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /**
     * Passes the letter id as the String extra "id", which is the key the letter list sends.
     */
    private static Activity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailDetialActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(EmailDetialActivity.class, intent).setup().get();
    }

    @Test
    public void showsLetterWithReply() {
        View root = open("xx-001").getWindow().getDecorView();
        // The letter loads asynchronously, so the test waits for its title before checking the
        // other fields once.
        assertTrue(TestSupport.waitFor(() -> TestSupport.shows(root, "科技型中小企业评价需要哪些材料？")));

        // Covers both halves of the screen: the asker's fields and status, then the replying
        // office, reply time and reply text.
        for (String text : new String[] {"张明", "2024-05-11 08:20", "A1B2C3", "已回复", "请问评价时需要提交哪些证明材料？",
                "城阳区科技局", "2024-05-12 16:40", "需提交营业执照、上年度财务报表和研发费用明细。"}) {
            assertTrue(text, TestSupport.shows(root, text));
        }
    }

    /** An id the stand-in does not hold (HTTP 404): the error view. */
    @Test
    public void unknownIdShowsErrorView() {
        // The backend answers this id with HTTP 404.
        Activity a = open("xx-999");
        assertTrue(TestSupport.waitFor(() -> a.findViewById(R.id.layout_base_error).getVisibility() == View.VISIBLE));

        // On error the content layout must be GONE, not just covered by the error view.
        assertEquals(View.GONE, a.findViewById(R.id.layout_base_content).getVisibility());
    }
}

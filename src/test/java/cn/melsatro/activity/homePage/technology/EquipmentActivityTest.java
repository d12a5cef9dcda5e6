/*
 * Opens the instrument screen for one id and checks that its header and both tabs show the
 * instrument's fields once loading ends.
 */
package cn.melsatro.activity.homePage.technology;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EquipmentActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** sb-001: the head of the screen, then its first tab (EquipmentDetailFragment1) and second tab (EquipmentDetailFragment2). */
    @Test
    public void showsInstrumentAndBothTabs() {
        // The instrument is chosen by the String extra "id".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipmentActivity.class).putExtra("id", "sb-001");
        View root = Robolectric.buildActivity(EquipmentActivity.class, intent).setup().get().getWindow().getDecorView();
        // Waits for one field only; once it shows, the data has arrived and every other field is
        // checked once across the whole window, both tabs included.
        assertTrue(TestSupport.waitFor(() -> TestSupport.shows(root, "挥发性成分分析")));

        for (String text : new String[] {"气相色谱质谱联用仪", "GC-MS英文名", "分析仪器", "GCMS-QP2020", "2台", "120万元",
                "山东省青岛市城阳区", "李华", "13800000002", "岛津", "1800小时", "950个", "12万元",
                "食品检测", "定性定量分析有机化合物", "质量范围1.5-1090u"}) {
            assertTrue(text, TestSupport.shows(root, text));
        }
    }
}

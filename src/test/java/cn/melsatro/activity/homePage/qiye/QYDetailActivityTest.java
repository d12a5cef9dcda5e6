/*
 * Robolectric test of the company detail screen, opened with base_Id and isGarlic. Once the
 * company name arrives from the backend, it looks up the header fields as visible texts, then
 * reads each of the five fragment slots through the support FragmentManager for its section title
 * and for the HTML loaded into its WebView.
 */
package cn.melsatro.activity.homePage.qiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.R;
import cn.melsatro.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class QYDetailActivityTest {

    @Before
    public void setUp() {
        // The backend must be running before the activity sends its request during setup.
        TestSupport.startBackend();
    }

    /** A 企业信息 item as Type2Fragment opens it (base_Id, isGarlic): its fields and its five WebViewFragment sections. */
    @Test
    public void showsCompanyWithItsSections() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QYDetailActivity.class)
                .putExtra("base_Id", "qy-001").putExtra("isGarlic", true);
        QYDetailActivity a = Robolectric.buildActivity(QYDetailActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        // The test waits only for the company name and then expects every other field to be shown
        // as well.
        assertTrue(TestSupport.waitFor(() -> TestSupport.shows(root, "金乡蒜业有限公司")));

        for (String text : new String[] {"企业信息详情", "农产品加工", "夏庄街道", "城阳工业园", "城阳区夏庄街道工业路8号", "王强",
                "0532-80000001", "0532-80000011"}) {
            assertTrue(text, TestSupport.shows(root, text));
        }
        // ids[i] pairs with sections[i], so slot one must hold 经营范围 and its text, and so on in
        // order.
        int[] ids = {R.id.fragment_content_1, R.id.fragment_content_2, R.id.fragment_content_3, R.id.fragment_content_4,
                R.id.fragment_content_5};
        String[][] sections = {{"经营范围", "大蒜种植、收购、加工与销售。"}, {"经营业绩", "2023年营业收入1.2亿元。"},
                {"发展沿革", "2008年成立，2015年建成冷库。"}, {"主导产品", "鲜蒜、蒜片、黑蒜"}, {"企业需求", "寻求冷链物流合作伙伴。"}};
        for (int i = 0; i < ids.length; i++) {
            View section = a.getSupportFragmentManager().findFragmentById(ids[i]).getView();
            assertEquals(sections[i][0], ((TextView) section.findViewById(R.id.text_web_fragment_title)).getText().toString());
            // TestSupport.html reads what was loaded into the section's WebView, and it is
            // compared whole.
            assertEquals(sections[i][1], TestSupport.html(section.findViewById(R.id.web_web_fragment_content)));
        }
    }
}

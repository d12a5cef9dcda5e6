/*
 * Robolectric tests of the favourites screen. Each test adds favourites through the app's own
 * Retrofit interfaces using the session that TestSupport.login set up, then opens
 * MyCollectNewActivity and reads the list list_collect. Rows are counted without the list's footer
 * and drawn through the adapter, so the checks see what the adapter holds. The tests cover one row
 * per category and the screen each opens, deleting in edit mode, a tick kept across a loaded page,
 * and the logged-out case. setUp clears the session id, so only tests that call login are logged
 * in.
 */
package cn.melsatro.activity.mine;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.ListHost;
import cn.melsatro.activity.homePage.kejijr.JRJGDetailActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IEntrepreneurResource;
import cn.melsatro.interfaces.IServerResource;
import cn.melsatro.interfaces.ITechnologyResource;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class MyCollectNewActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
    }

    /** Adds a favourite through the stand-in as the screen that adds it does. */
    private static void add(Call<Object> call) throws Exception {
        // execute() runs the call on the test thread and waits for the answer. The body is read as
        // a map whose "ret" must be "ok", so a refused add fails here, before the screen opens.
        assertEquals("ok", ((Map<?, ?>) call.execute().body()).get("ret"));
    }

    private static MyCollectNewActivity open() {
        return Robolectric.buildActivity(MyCollectNewActivity.class).setup().get();
    }

    private static ListView list(MyCollectNewActivity a) {
        return a.findViewById(R.id.list_collect);
    }

    /** The adapter's rows (the footer excluded). */
    private static int rows(MyCollectNewActivity a) {
        // Once a footer is added, the list's adapter counts it as well, so it is subtracted: 8
        // items and one footer give 9 minus 1, which is 8.
        return list(a).getAdapter().getCount() - list(a).getFooterViewsCount();
    }

    private static View row(MyCollectNewActivity a, int i) {
        // A null convertView makes the adapter build a new row each time, so the row reflects the
        // adapter's state rather than a recycled view.
        return list(a).getAdapter().getView(i, null, list(a));
    }

    private static void confirmDelete(MyCollectNewActivity a) {
        // Clicking text_delete must ask for confirmation; the positive button then carries out the
        // delete.
        a.findViewById(R.id.text_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("删除所选收藏？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Each category, added with the code its screen sends, shows its label and title and opens its detail screen. */
    @Test
    public void listShowsEachCategoryAndOpensItsDetail() throws Exception {
        // Logging in provides the session id that every add below sends.
        TestSupport.login();
        String ssid = MyApplication.m_szSessionId;
        IServerResource server = UtilHttpRequest.getIServerResource();
        IEntrepreneurResource ent = UtilHttpRequest.getIEntrepreneurResource();
        ITechnologyResource tech = UtilHttpRequest.getITechnologyResources();
        // The second argument is the category code each screen sends; the screen turns it into a
        // label, for example 解读 into 政策解读 and xq into 需求库.
        add(server.AddFavorite("org-001", "agency", ssid));
        add(ent.AddFavorite("jg-4001", "jrinvest", ssid));
        add(ent.AddFavorite("cp-3001", "jrproduct", ssid));
        add(ent.AddFavorite("xm-5001", "xmstartup", ssid));
        add(tech.AddFavoriteTechnologySupply(ssid, "cg-2001", "cg"));
        add(tech.AddFavoriteTechnology(ssid, "xq-1001", "xq"));
        add(server.AddFavorite("news-002", "解读", ssid));
        add(server.AddFavorite("news-001", "政策", ssid));
        // newest first: label, title, detail screen, the extras it reads
        String[][] expected = {
                {"政策服务-政策", "城阳区支持企业研发投入的若干措施", "policy.NewsViewActivity", "newsid=news-001"},
                {"政策服务-政策解读", "一图读懂研发费用加计扣除新政", "policy.NewsInterpretationViewActivity", "newsid=news-002"},
                {"产学研-需求库", "大蒜保鲜贮藏技术需求", "technology.TechnologyDetailActivity", "technologyid=xq-1001,technologytype=require"},
                {"产学研-供应库", "大蒜素高效提取工艺", "technology.TechnologyDetailActivity", "technologyid=cg-2001,technologytype=supply"},
                {"科技金融-融资需求", "黑蒜精深加工生产线", "kejijr.RZXQDetailActivity", "id=xm-5001"},
                {"科技金融-金融产品", "科技型中小企业信用贷", "kejijr.JrProductDetailActivity", "base_Id=cp-3001"},
                {"科技金融-金融机构", "青岛创新投资基金", "kejijr.JRJGDetailActivity", "id=jg-4001"},
                {"科技服务-服务机构", "青岛智信知识产权代理有限公司", "server.ServerOrgActivity", "uid=org-001,orgname=青岛智信知识产权代理有限公司"},
        };
        // The rows come newest first, which is the reverse of the order of the adds above.
        MyCollectNewActivity a = open();
        assertTrue(waitFor(() -> rows(a) == expected.length));
        Intent institution = null;
        for (int i = 0; i < expected.length; i++) {
            View row = row(a, i);
            assertTrue(expected[i][0], shows(row, expected[i][0]) && shows(row, expected[i][1]));
            // performItemClick with the drawn row and its position goes through the list's item
            // click handling, as a tap would.
            list(a).performItemClick(row, i, 0);
            Intent opened = shadowOf(a).getNextStartedActivity();
            assertEquals("cn.melsatro.activity.homePage." + expected[i][2], opened.getComponent().getClassName());
            // Each "name=value" pair in the fourth column is split to check one extra; the 服务机构
            // row has two such pairs.
            for (String pair : expected[i][3].split(",")) {
                assertEquals(pair.split("=")[1], opened.getStringExtra(pair.split("=")[0]));
            }
            // Row 6 is the 金融机构 row, and its intent is kept so the detail screen can be opened
            // afterwards.
            institution = i == 6 ? opened : institution;
            if (i == 7) {
                // Only the 服务机构 row is checked for the isCollect extra being true.
                assertTrue(opened.getBooleanExtra("isCollect", false));
            }
        }
        // the detail screen opened by the 金融机构 row shows that institution
        JRJGDetailActivity detail = Robolectric.buildActivity(JRJGDetailActivity.class, institution).setup().get();
        assertTrue(waitFor(() -> shows(detail.findViewById(R.id.layout_base_content), "A轮投资")));
    }

    /** Edit mode: delete the ticked row, then select all and delete the rest; the stand-in and the screen agree. */
    @Test
    public void deleteSelectedThenDeleteAll() throws Exception {
        TestSupport.login();
        String ssid = MyApplication.m_szSessionId;
        ITechnologyResource tech = UtilHttpRequest.getITechnologyResources();
        add(tech.AddFavoriteTechnology(ssid, "xq-1001", "xq"));
        add(tech.AddFavoriteTechnologySupply(ssid, "cg-2001", "cg"));
        add(UtilHttpRequest.getIServerResource().AddFavorite("news-001", "政策", ssid));
        MyCollectNewActivity a = open();
        // In newest-first order the rows are news-001, cg-2001 and xq-1001, so row 1 is the
        // supply.
        assertTrue(waitFor(() -> rows(a) == 3));

        // text_base_right1 enters edit mode, which shows the delete bar layout_del.
        a.findViewById(R.id.text_base_right1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_del).getVisibility());
        ((CheckBox) row(a, 1).findViewById(R.id.cb_delete)).setChecked(true);   // 供应 cg-2001
        confirmDelete(a);
        assertTrue(waitFor(() -> rows(a) == 2));
        // The backend's own favourites must now lack cg-2001, matching the two rows that remain.
        assertEquals(Arrays.asList("news-001", "xq-1001"), TestSupport.favouriteIds());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A successful delete leaves edit mode.
        assertEquals(View.GONE, a.findViewById(R.id.layout_del).getVisibility());

        a.findViewById(R.id.text_base_right1).performClick();
        // cb_all ticks every row before the delete is confirmed.
        a.findViewById(R.id.cb_all).performClick();
        confirmDelete(a);
        assertTrue(waitFor(() -> rows(a) == 0));
        assertEquals(Collections.emptyList(), TestSupport.favouriteIds());
    }

    /** Edit mode: a row ticked before the next page came can be unticked after it, and stays so when drawn again. */
    @Test
    public void rowTickedBeforeLoadMoreCanBeUnticked() throws Exception {
        TestSupport.login();
        // Nine favourites are added while the first page shows eight, so a second page is needed.
        for (int i = 1; i <= 9; i++) {
            add(UtilHttpRequest.getIEntrepreneurResource().AddFavorite("xm-500" + i, "xmstartup", MyApplication.m_szSessionId));
        }
        MyCollectNewActivity a = open();
        assertTrue(waitFor(() -> rows(a) == 8));
        a.findViewById(R.id.text_base_right1).performClick();
        ((CheckBox) row(a, 0).findViewById(R.id.cb_delete)).setChecked(true);
        // ListHost.loadMore asks for the next page while row 0 is still ticked.
        ListHost.loadMore(list(a));
        assertTrue(waitFor(() -> rows(a) == 9));

        ((CheckBox) row(a, 0).findViewById(R.id.cb_delete)).setChecked(false);
        // The row is drawn again by the adapter, so this reads the tick state the adapter kept.
        assertFalse(((CheckBox) row(a, 0).findViewById(R.id.cb_delete)).isChecked());
    }

    /** Logged out the stand-in refuses the list: the screen shows no rows, and delete asks for a choice first. */
    @Test
    public void loggedOutShowsNoRows() {
        // No login has run, so the session id is empty and the list request is refused.
        MyCollectNewActivity a = open();
        // The content layout turning visible marks that loading has finished, even though there
        // are no rows.
        assertTrue(waitFor(() -> a.findViewById(R.id.layout_base_content).getVisibility() == View.VISIBLE));
        assertEquals(0, rows(a));
        a.findViewById(R.id.text_base_right1).performClick();
        a.findViewById(R.id.text_delete).performClick();
        assertEquals("请先选择要删除的内容！", ShadowToast.getTextOfLatestToast());
        // With nothing ticked, no confirmation dialog may appear.
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }
}

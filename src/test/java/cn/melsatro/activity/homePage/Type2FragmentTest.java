package cn.melsatro.activity.homePage;

import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.homePage.dasuan.DSNewViewActivity;
import cn.melsatro.activity.homePage.dasuan.GarlicExpertDetailActivity;
import cn.melsatro.activity.homePage.kejijr.JRJGDetailActivity;
import cn.melsatro.activity.homePage.qiye.QYDetailActivity;
import cn.melsatro.activity.homePage.server.ServerDetailActivity;
import cn.melsatro.activity.homePage.server.ServerOrgActivity;
import cn.melsatro.activity.homePage.technology.RCXQDetailActivity;
import cn.melsatro.activity.homePage.technology.TZGGDetailActivity;
import cn.melsatro.model.ServerListEntity;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class Type2FragmentTest {

    private ListHost m_host;
    private PullRefreshListView m_list;

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** Opens the list of that title and waits for its first page of n rows. */
    private void open(String title, int n) {
        m_host = ListHost.open(Type2Fragment.class, title);
        m_list = m_host.findViewById(R.id.list_view);
        assertTrue(title, waitFor(() -> ListHost.count(m_list) == n));
    }

    /** Opens the header popup of cell cellId and picks text in its list listId; waits for n rows. */
    private void filter(int cellId, int listId, String text, int n) {
        m_host.findViewById(cellId).performClick();
        ListHost.pick(listId, text);
        assertTrue(text, waitFor(() -> ListHost.count(m_list) == n));
    }

    private String label(int id) {
        return ((TextView) m_host.findViewById(id)).getText().toString();
    }

    /** Each of the ten lists shows its stand-in rows, and its first row opens its detail with that row's extras. */
    @Test
    public void eachListShowsItsRowsAndOpensTheirDetail() {
        Object[][] lists = {
                {"金融机构", 3, "青岛创新投资基金", JRJGDetailActivity.class, "id=jg-4001"},
                {"服务机构", 3, "地域：山东省·青岛市", ServerOrgActivity.class, "uid=org-001,orgname=青岛智信知识产权代理有限公司,isCollect=false"},
                {"服务产品", 3, "发明专利申请代理", ServerDetailActivity.class, "item=svc-001"},
                {"人才需求", 3, "6000-9000元/月", RCXQDetailActivity.class, "base_Id=rc-001"},
                {"企业风采", 7, "企业所属：城阳工业园", QYDetailActivity.class, "base_Id=qy-001"},
                {"企业信息", 4, "金乡蒜业有限公司", QYDetailActivity.class, "base_Id=qy-001,isGarlic=true"},
                {"大蒜节会", 10, "第十届大蒜节开幕", DSNewViewActivity.class, "base_Id=ds-001,showSource=false"},
                {"产业政策", 2, "关于扶持大蒜深加工企业的若干政策", DSNewViewActivity.class, "base_Id=ds-003,showSource=true"},
                {"专家信息", 3, "工作单位：青岛大蒜研究所", GarlicExpertDetailActivity.class, "base_Id=zj-001"},
                {"通知公告", 3, "2024-05-10", TZGGDetailActivity.class, "base_Id=tz-001"},
        };
        for (Object[] l : lists) {
            open((String) l[0], (Integer) l[1]);
            assertTrue(ListHost.row(m_list, 0), ListHost.row(m_list, 0).contains((String) l[2]));
            ListHost.click(m_list, 0);
            Intent next = shadowOf(m_host).getNextStartedActivity();
            assertEquals(((Class<?>) l[3]).getName(), next.getComponent().getClassName());
            for (String extra : ((String) l[4]).split(",")) {
                String[] kv = extra.split("=");
                Object value = next.getExtras().get(kv[0]);
                assertEquals(l[0] + " " + kv[0], kv[1], value instanceof ServerListEntity ? ((ServerListEntity) value).base_Id : String.valueOf(value));
            }
        }
    }

    /** 大蒜节会: load-more appends the second page and ends the paging; a filter nothing matches (企业信息 企业所属) empties the list. */
    @Test
    public void loadMoreAppendsAndAnEmptyAnswerEmptiesTheList() {
        open("大蒜节会", 10);
        ListHost.loadMore(m_list);
        assertTrue(waitFor(() -> ListHost.count(m_list) == 11));
        assertTrue(ListHost.row(m_list, 10).contains("大蒜节闭幕式"));
        assertFalse(m_list.getPullLoadEnabled());

        open("企业信息", 4);
        filter(R.id.ll_2, R.id.list_view, "金乡经济开发区", 0);
        assertEquals("金乡经济开发区", label(R.id.tv_2));
    }

    /** PopupType (服务机构 服务分类, kinds from the stand-in) and PopupType1 (人才需求 工作性质): a choice narrows, "全部"/"不限" clears. */
    @Test
    public void typeFiltersNarrowAndClear() {
        open("服务机构", 3);
        filter(R.id.ll_1, R.id.list_view, "技术转移", 1);
        assertTrue(ListHost.row(m_list, 0).contains("城阳科技成果转化服务中心"));
        assertEquals("技术转移", label(R.id.tv_1));
        filter(R.id.ll_1, R.id.list_view, "全部", 3);
        assertEquals("服务分类", label(R.id.tv_1));

        open("人才需求", 3);
        filter(R.id.ll_2, R.id.list_view, "全职", 2);
        filter(R.id.ll_2, R.id.list_view, "不限", 3);
        assertEquals("工作性质", label(R.id.tv_2));
    }

    /** 金融机构: PopupType2 (投资金额 menu from the stand-in) and the area picker narrow; "全部" clears and restores "区域". */
    @Test
    public void menuAndAreaFiltersNarrowAndClear() {
        open("金融机构", 3);
        filter(R.id.ll_2, R.id.list_view, "1亿以上", 1);
        assertTrue(ListHost.row(m_list, 0).contains("金乡产业引导基金"));
        filter(R.id.ll_2, R.id.list_view, "全部", 3);

        m_host.findViewById(R.id.ll_3).performClick();
        ListHost.pick(R.id.list_view, "山东省");
        ListHost.pick(R.id.list_view_sub, "青岛市");
        ListHost.pick(R.id.list_view_sub, "城阳区");
        assertTrue(waitFor(() -> ListHost.count(m_list) == 1));
        assertEquals("城阳区", label(R.id.tv_3));
        filter(R.id.ll_3, R.id.list_view, "全部", 3);
        assertEquals("区域", label(R.id.tv_3));
    }

    /** 金融机构 其他 (PopupTypeMuti): a 投资方式 narrows and holds when the list opens again; "全部" (the other list left at its preset) clears. */
    @Test
    public void otherFilterNarrowsHoldsAndClears() {
        open("金融机构", 3);
        m_host.findViewById(R.id.ll_4).performClick();
        ListHost.pick(R.id.list_time, "天使投资");
        confirm();
        assertTrue(waitFor(() -> ListHost.count(m_list) == 1));
        assertTrue(ListHost.row(m_list, 0).contains("齐鲁天使投资"));

        open("金融机构", 1);
        m_host.findViewById(R.id.ll_4).performClick();
        ListHost.pick(R.id.list_time, "全部");
        confirm();
        assertTrue(waitFor(() -> ListHost.count(m_list) == 3));
    }

    private static void confirm() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
    }
}

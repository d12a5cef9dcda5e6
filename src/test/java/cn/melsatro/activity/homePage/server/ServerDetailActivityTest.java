/*
 * Robolectric tests of the service detail screen along two paths. Given a ServerListEntity under
 * "item", the screen shows that item straight away. Given "serverid", with or without
 * isHomeSearch, it fetches the service from the backend started in setUp and either fills the view
 * or shows the error layout. open builds the activity and returns its decor view for text lookups.
 */
package cn.melsatro.activity.homePage.server;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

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
import cn.melsatro.model.ServerListEntity;
import cn.melsatro.model.ServerOrgEntity;
import cn.melsatro.model.ServerTypeListEntity;

@RunWith(RobolectricTestRunner.class)
public class ServerDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    private static View open(Intent intent) {
        return Robolectric.buildActivity(ServerDetailActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), ServerDetailActivity.class);
    }

    @Test
    public void showsTheListItem() {
        // Only the fields the screen reads are filled in, and the entity travels inside the intent
        // extras.
        ServerListEntity item = new ServerListEntity();
        item.base_Name = "商标注册代理";
        item.price = "800";
        item.kindFirst = new ServerTypeListEntity();
        item.kindFirst.base_Name = "知识产权";
        item.sysAuthentication = new ServerOrgEntity();
        item.sysAuthentication.base_Name = "青岛智信知识产权代理有限公司";
        View root = open(intent().putExtra("item", item));
        // There is no wait here, because the item comes from the intent and is shown at setup.
        assertTrue(shows(root, "商标注册代理"));
        // A price of 800 is shown as "￥ 800起", and the kind and org names get their labels.
        assertTrue(shows(root, "￥ 800起"));
        assertTrue(shows(root, "服务分类：知识产权"));
        assertTrue(shows(root, "服务机构：青岛智信知识产权代理有限公司"));
    }

    @Test
    public void fetchesTheServiceByIdFromTheHomeSearch() {
        // isHomeSearch with serverid makes the screen request svc-003 itself.
        View root = open(intent().putExtra("isHomeSearch", true).putExtra("serverid", "svc-003"));
        assertTrue(waitFor(() -> shows(root, "科技成果评估")));
        assertTrue(shows(root, "服务机构：城阳科技成果转化服务中心"));
        assertTrue(shows(root, "对技术成果的成熟度与市场价值出具评估报告。"));
    }

    @Test
    public void unknownServiceShowsTheErrorView() {
        // Without isHomeSearch, the unknown id still leads to a failed lookup that shows the error
        // layout.
        View root = open(intent().putExtra("serverid", "svc-404"));
        assertTrue(waitFor(() -> root.findViewById(R.id.layout_base_error).getVisibility() == View.VISIBLE));
    }
}

/*
 * Drives JRJGDetailActivity, which shows a financial institution named by its "id" extra, through
 * a normal load, an unknown id and the favourite toggle. setUp clears the static session id so
 * each test starts logged out; open launches with the id, and every test waits for either the
 * content or the error layout. The favourite test reads the button's drawable resource to see its
 * state and asks the server for the stored list through favourites(), comparing screen state with
 * stored state.
 */
package cn.melsatro.activity.homePage.kejijr;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.model.ImsCollect;

@RunWith(RobolectricTestRunner.class)
public class JRJGDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        MyApplication.m_szSessionId = "";
    }

    private static JRJGDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JRJGDetailActivity.class);
        intent.putExtra("id", id);
        return Robolectric.buildActivity(JRJGDetailActivity.class, intent).setup().get();
    }

    /** The institution named by "id": its fields and its brief. */
    @Test
    public void showsInstitution() {
        JRJGDetailActivity a = open("jg-4001");
        assertTrue(waitFor(() -> a.findViewById(R.id.layout_base_content).getVisibility() == View.VISIBLE));
        View root = a.findViewById(R.id.layout_base_content);
        assertTrue(shows(root, "青岛创新投资基金"));
        assertTrue(shows(root, "A轮投资"));
        assertTrue(shows(root, "山东省青岛市城阳区春阳路88号"));
        assertTrue(shows(root, "0532-87200001"));
        WebView brief = a.getSupportFragmentManager().findFragmentById(R.id.fragment_content_1).getView().findViewById(R.id.web_web_fragment_content);
        assertTrue(shadowOf(brief).getLastLoadData().data.contains("专注农业科技"));
        // The favourite button is visible once the institution has loaded; compare
        // unknownIdShowsError, where it never appears.
        assertTrue(a.findViewById(R.id.image_base_right2).getVisibility() == View.VISIBLE);
    }

    /** An id the stand-in does not hold ends on the error view, without a favourite button. */
    @Test
    public void unknownIdShowsError() {
        JRJGDetailActivity a = open("jg-9999");
        assertTrue(waitFor(() -> a.findViewById(R.id.layout_base_error).getVisibility() == View.VISIBLE));
        // On the error view the favourite button stays hidden, so it cannot act on an institution
        // that never arrived.
        assertTrue(a.findViewById(R.id.image_base_right2).getVisibility() != View.VISIBLE);
    }

    /**
     * The favourite button of FavoriteDetailActivity: it shows once the institution has arrived and,
     * logged out, opens the login screen; after login it keeps the institution under 金融机构
     * (category "jrinvest"), then lets it go again.
     */
    @Test
    public void favouriteNeedsLoginThenKeepsAndLetsGo() throws Exception {
        JRJGDetailActivity a = open("jg-4001");
        View button = a.findViewById(R.id.image_base_right2);
        assertTrue(waitFor(() -> button.getVisibility() == View.VISIBLE));
        assertEquals(R.mipmap.icon_news_save, icon(button));
        button.performClick();
        // Logged out, the click only starts the login screen; no favourite is stored yet.
        assertEquals(LoginActvity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // After login the same click sends the add request; the icon flips only once the answer
        // arrives, hence the wait.
        TestSupport.login();
        button.performClick();
        assertTrue(waitFor(() -> icon(button) == R.mipmap.icon_news_save_on));
        // The server then holds exactly one entry: the institution id with the category name 金融机构.
        assertEquals(Collections.singletonList("jg-4001 金融机构"), favourites());

        button.performClick();
        assertTrue(waitFor(() -> icon(button) == R.mipmap.icon_news_save));
        assertEquals(Collections.emptyList(), favourites());
    }

    /**
     * Returns the resource id the button's drawable was created from, which tells icon_news_save
     * from icon_news_save_on.
     */
    private static int icon(View button) {
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    /**
     * Lists the stored favourites as "relId category" strings using the current session id, so it
     * is meaningful only after login.
     */
    private static List<String> favourites() throws IOException {
        List<String> out = new ArrayList<>();
        for (ImsCollect c : UtilHttpRequest.getIServerResource().FetchCollect(0, 0, MyApplication.m_szSessionId).execute().body()) {
            out.add(c.relId + " " + c.category);
        }
        return out;
    }
}

package cn.melsatro.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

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

/** The favourite button of the detail screens built on FavoriteDetailActivity. */
public final class FavoriteDetailChecks {

    private FavoriteDetailChecks() {
    }

    /**
     * On a screen opened logged out: the button shows once the model has arrived and opens the login
     * screen; after login it keeps the model (relId under category), then lets it go again. Ends
     * logged out.
     */
    public static void togglesFavourite(FavoriteDetailActivity<?> a, String relId, String category) throws IOException {
        View button = a.findViewById(R.id.image_base_right2);
        assertTrue(TestSupport.waitFor(() -> button.getVisibility() == View.VISIBLE));
        assertEquals(R.mipmap.icon_news_save, icon(button));
        button.performClick();
        assertEquals(LoginActvity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        try {
            TestSupport.login();
            button.performClick();
            assertTrue(TestSupport.waitFor(() -> icon(button) == R.mipmap.icon_news_save_on));
            assertEquals(Collections.singletonList(relId + " " + category), favourites());

            button.performClick();
            assertTrue(TestSupport.waitFor(() -> icon(button) == R.mipmap.icon_news_save));
            assertEquals(Collections.emptyList(), favourites());
        } finally {
            MyApplication.m_szSessionId = "";
        }
    }

    private static int icon(View button) {
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    private static List<String> favourites() throws IOException {
        List<String> out = new ArrayList<>();
        for (ImsCollect c : UtilHttpRequest.getIServerResource().FetchCollect(0, 0, MyApplication.m_szSessionId).execute().body()) {
            out.add(c.relId + " " + c.category);
        }
        return out;
    }
}

/*
 * Opens the two live player screens with the extras the home page would pass, built from the live
 * list fetched in setUp. Live 0 is running and its stream URL goes to the video view; live 1 has
 * not started and, in the logged-out player, shows no video or chat room and offers a login link.
 * Which live each test gets depends on the order LiveListEntity.parse returns.
 */
package cn.melsatro.activity.homePage.live;

import static cn.melsatro.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.model.LiveListEntity;

/** The live players, opened with the extras the home page builds from the stand-in's lives. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayingTest {

    private List<LiveListEntity> m_lives;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // The raw ArrayList cast passes the untyped response body to parse; indexes 0 and 1 below
        // rely on the order of the result.
        m_lives = LiveListEntity.parse((ArrayList) UtilHttpRequest.getILiveing().FetchLiveList("").execute().body());
    }

    private static Activity open(Class<? extends Activity> player, LiveListEntity live) {
        // These keys are the ones the players read: status, chat room id, stream URL, cover
        // picture and live id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player)
                .putExtra("playingstate", live.m_intStatus).putExtra("roomid", live.m_szChatRoomId)
                .putExtra("videoPath", live.m_szLiveUrl).putExtra("backpic", live.m_szPic).putExtra("id", live.m_szId);
        return Robolectric.buildActivity(player, intent).setup().get();
    }

    @Test
    public void aRunningLivePlaysItsStream() {
        Activity player = open(LivePlayingPcActivity.class, m_lives.get(0));
        View root = player.getWindow().getDecorView();
        assertTrue(shows(root, "直播中"));
        assertTrue(shows(root, "聊天室：room-001"));
        VideoView video = (VideoView) player.findViewById(R.id.video_live);
        assertEquals("rtmp://live.example.com/kjt/live-001", shadowOf(video).getVideoURIString());
        assertEquals(View.GONE, player.findViewById(R.id.image_live_back).getVisibility());
    }

    @Test
    public void loggedOutAnOtherLiveShowsItsCoverAndAsksForLogin() {
        Activity player = open(LivePlayingPcNoLoginActivity.class, m_lives.get(1));
        View root = player.getWindow().getDecorView();
        assertTrue(shows(root, "未开始"));
        assertFalse(shows(root, "聊天室"));
        // A live that has not started gets its video view hidden, and no chat room line is shown.
        assertEquals(View.GONE, player.findViewById(R.id.video_live).getVisibility());
        player.findViewById(R.id.text_live_login).performClick();
        assertEquals(LoginActvity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}

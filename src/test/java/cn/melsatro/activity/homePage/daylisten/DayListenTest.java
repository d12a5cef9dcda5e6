/*
 * Exercises the daily-listen playback service and its list screen under Robolectric. setUp clears
 * the static current-track id and installs a media-info provider that records every data source
 * the shadow media player is asked to open, giving each a 3000 ms duration. It then creates
 * NatureService and registers its binder for bindService, so the test and the activity drive the
 * same service instance. The first test calls the binder directly and reads positions from
 * captured broadcasts while advancing the main looper; the second taps a list row and reads the
 * progress text the adapter renders.
 */
package cn.melsatro.activity.homePage.daylisten;

import static cn.melsatro.TestSupport.texts;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.model.ImsEverydayListen;
import cn.melsatro.utils.Cmd;

/** 每日一听: the play service against the stand-in's tracks (each 3 s long here), and the list screen. */
@RunWith(RobolectricTestRunner.class)
public class DayListenTest {

    /**
     * Every intent the receiver in the playback test captures, in arrival order; last() scans it
     * for the newest one of an action.
     */
    private final List<Intent> m_broadcasts = new ArrayList<>();
    /**
     * Data source strings in the order the player was asked to open them; index 0 is the first
     * track played.
     */
    private final List<String> m_sources = new ArrayList<>();
    /**
     * Binder of the service created in setUp, the same object handed to any bindService for that
     * component.
     */
    private NatureService.NatureBinder m_binder;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // MyApplication.m_szListen is static, so it is cleared before each test; otherwise an id
        // left by an earlier test could satisfy the track assertions.
        MyApplication.m_szListen = "";
        // Every source reports 3000 ms and no preparation delay, which is what lets the later idle
        // times land on known positions.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            m_sources.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        Application app = RuntimeEnvironment.getApplication();
        // onBind(null) is called directly to obtain the binder; registering it below makes the
        // activity's bindService receive this same binder.
        IBinder binder = Robolectric.buildService(NatureService.class).create().get().onBind(null);
        m_binder = (NatureService.NatureBinder) binder;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NatureService.class), binder);
    }

    /**
     * Moves the main looper's clock forward by the given time, running every handler post due
     * within it, such as progress updates and the completion callback.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the newest intent with the action, or null if none arrived; found is overwritten on
     * every match, so the last one wins.
     */
    private Intent last(String action) {
        Intent found = null;
        for (Intent intent : m_broadcasts) {
            found = action.equals(intent.getAction()) ? intent : found;
        }
        return found;
    }

    @Test
    public void playsTheTrackFromTheStandInAndBroadcastsItsProgressThenTheNext() throws Exception {
        // Fetches the track list through the same HTTP interface the app uses, so the service
        // plays exactly what the backend returns.
        List<ImsEverydayListen> tracks = UtilHttpRequest.getIDayListenResource()
                .FetchDayListen(0L, 5L, "", "", "", "", "", "", "").execute().body();
        IntentFilter filter = new IntentFilter(NatureService.UPDATE_PROGRESS);
        filter.addAction(NatureService.UPDATE_DURATION);
        filter.addAction(NatureService.UPDATE_CURRENT_MUSIC);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                m_broadcasts.add(intent);
            }
        }, filter);

        m_binder.startPlay(0, 0, tracks);
        // 2500 ms into a 3000 ms track: the first track has not ended yet, and the newest progress
        // broadcast carries 2000, not 2500.
        idle(2500);
        String address = Cmd.HttpUrls + "v1/dayListen/audio/listen-1.wav";
        assertEquals(DataSource.toDataSource(address).toString(), m_sources.get(0));
        // Reads the first four bytes from that URL to check the backend really serves a RIFF file
        // there, not only that the player was pointed at it.
        try (InputStream in = new URL(address).openStream()) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("RIFF", new String(head, "US-ASCII"));
        }
        assertEquals("listen-001", ((ImsEverydayListen) last(NatureService.UPDATE_CURRENT_MUSIC)
                .getParcelableExtra(NatureService.UPDATE_CURRENT_MUSIC + "_ENTITY")).base_Id);
        assertEquals(3000, last(NatureService.UPDATE_DURATION).getIntExtra(NatureService.UPDATE_DURATION, 0));
        assertEquals(2000, last(NatureService.UPDATE_PROGRESS).getIntExtra(NatureService.UPDATE_PROGRESS, 0));
        assertEquals("listen-001", MyApplication.m_szListen);

        // Another 1000 ms passes the 3000 ms mark, so completion fires and both the broadcast
        // entity and m_szListen move to the second track.
        idle(1000);   // the end of the first track starts the second
        assertEquals("listen-002", ((ImsEverydayListen) last(NatureService.UPDATE_CURRENT_MUSIC)
                .getParcelableExtra(NatureService.UPDATE_CURRENT_MUSIC + "_ENTITY")).base_Id);
        assertEquals("listen-002", MyApplication.m_szListen);
    }

    @Test
    public void theListShowsTheTracksAndATappedOneItsProgress() {
        DayListenActivity screen = Robolectric.buildActivity(DayListenActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        // Rows arrive asynchronously, so the test waits for all three before reading row 1.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("每日一听：高新技术企业认定要点", texts(list.getAdapter().getView(1, null, list)).get(0));

        list.performItemClick(null, 1, 0);
        // After the tap plays listen-002, 1500 ms of clock gives the text 播放中 33%, which matches
        // 1000 of 3000 ms.
        idle(1500);
        assertEquals("listen-002", MyApplication.m_szListen);
        assertEquals("[每日一听：高新技术企业认定要点, 播放中 33%]", texts(list.getAdapter().getView(1, null, list)).toString());
        // Row 0 is not playing and shows only its title; the progress text appears on the playing
        // row alone.
        assertEquals(1, texts(list.getAdapter().getView(0, null, list)).size());
    }
}

/*
 * Plays a queue of daily audio tracks one after another with MediaPlayer and reports to the screen
 * through broadcasts limited to this package. NatureBinder.startPlay copies the list and calls
 * play. play releases any previous player, records the track in MyApplication, announces it and
 * prepares a new player asynchronously. When the player is ready it seeks, starts, sends the
 * duration and begins a once-a-second progress loop. Completion, a player error and a failed setup
 * all go to next, which plays the following track or, after the last, releases the player and
 * posts the EventBus event.
 */
package cn.melsatro.activity.homePage.daylisten;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import cn.melsatro.MyApplication;
import cn.melsatro.model.ImsEverydayListen;
import cn.melsatro.utils.Cmd;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一听的播放服务（同进程绑定，NatureBinder）。用 MediaPlayer 播放列表中的音频，一条放完接着放下一条，
 * 全部放完后发出 EventBus 事件 "MainPageNewActivity"。播放中发出三种广播：
 * UPDATE_CURRENT_MUSIC（开始一条，extra UPDATE_CURRENT_MUSIC_ENTITY 是该条）、
 * UPDATE_DURATION（时长，毫秒）、UPDATE_PROGRESS（每秒一次，当前位置毫秒，extra UPDATE_PROGRESS_ENTITY）。
 */
public class NatureService extends Service {
    public static final String UPDATE_PROGRESS = "com.example.nature.UPDATE_PROGRESS";
    public static final String UPDATE_DURATION = "com.example.nature.UPDATE_DURATION";
    public static final String UPDATE_CURRENT_MUSIC = "com.example.nature.UPDATE_CURRENT_MUSIC";

    private final NatureBinder m_binder = new NatureBinder();
    /**
     * Bound to the looper of the thread that creates the service, so the progress loop runs there.
     */
    private final Handler m_handler = new Handler();
    private MediaPlayer m_player;
    /**
     * true only between onPrepared and the next release. getDuration and getCurrentPosition are
     * read only while it is set.
     */
    private boolean m_bPrepared;
    private List<ImsEverydayListen> m_list = new ArrayList<>();
    /**
     * Index of the playing track in m_list, or -1 when nothing plays. sendCurrent and sendProgress
     * read m_list at this index.
     */
    private int m_nCurrent = -1;

    private final Runnable m_progressTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once playback stops. release also removes any pending post.
            if (m_player != null && m_bPrepared && m_player.isPlaying()) {
                sendProgress();
                m_handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return m_binder;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    public class NatureBinder extends Binder {
        /** Plays item index of the list from position (milliseconds). */
        public void startPlay(int index, int position, List<ImsEverydayListen> list) {
            // Copied, so the caller's list can change without altering the queue.
            m_list = new ArrayList<>(list);
            play(index, position);
        }

        /** Sends the current track, its duration and position again (for a screen that comes back). */
        public void notifyActivity() {
            // Nothing is sent when idle. Before preparation only the track is resent, because the
            // duration and position are not yet available.
            if (m_nCurrent >= 0) {
                sendCurrent();
                if (m_bPrepared) {
                    send(new Intent(UPDATE_DURATION).putExtra(UPDATE_DURATION, m_player.getDuration()));
                    sendProgress();
                }
            }
        }
    }

    private void play(int index, final int position) {
        // Released first, so the old player's callbacks and progress loop stop before the new
        // track starts.
        release();
        m_nCurrent = index;
        ImsEverydayListen item = m_list.get(index);
        // The playing track's id and title are stored globally. DayListenActivity compares taps
        // against m_szListen to ignore the track already playing.
        MyApplication.m_szListen = item.base_Id;
        MyApplication.m_szDaylisten = item.title;
        sendCurrent();
        m_player = new MediaPlayer();
        m_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        m_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                m_bPrepared = true;
                // position is the start offset in ms; startPlay with 0 starts from the beginning.
                mp.seekTo(position);
                mp.start();
                send(new Intent(UPDATE_DURATION).putExtra(UPDATE_DURATION, mp.getDuration()));
                m_handler.post(m_progressTask);
            }
        });
        m_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                next();
            }
        });
        m_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                next();
                // Returning true keeps MediaPlayer from also calling the completion listener, so
                // next runs once per failed track.
                return true;
            }
        });
        try {
            m_player.setDataSource(address(item.url));
            m_player.prepareAsync();
        } catch (Exception e) {
            // A bad address or setup failure skips to the next track at once. A run of failing
            // tracks steps through each in turn and ends with the event.
            next();
        }
    }

    /** The next track, or the end: nothing playing and the home page told so. */
    private void next() {
        // With 3 tracks, index 1 is followed by 2; after index 2 the queue ends.
        if (m_nCurrent + 1 < m_list.size()) {
            play(m_nCurrent + 1, 0);
        } else {
            release();
            // Set to -1, so notifyActivity sends nothing afterwards.
            m_nCurrent = -1;
            EventBus.getDefault().post("MainPageNewActivity");
        }
    }

    private void release() {
        m_handler.removeCallbacks(m_progressTask);
        m_bPrepared = false;
        if (m_player != null) {
            m_player.release();
            m_player = null;
        }
    }

    private void sendCurrent() {
        send(new Intent(UPDATE_CURRENT_MUSIC).putExtra(UPDATE_CURRENT_MUSIC + "_ENTITY", m_list.get(m_nCurrent)));
    }

    private void sendProgress() {
        send(new Intent(UPDATE_PROGRESS).putExtra(UPDATE_PROGRESS, m_player.getCurrentPosition())
                .putExtra(UPDATE_PROGRESS + "_ENTITY", m_list.get(m_nCurrent)));
    }

    private void send(Intent intent) {
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    /** A relative address is relative to Cmd.HttpUrls. */
    private static String address(String url) {
        String s = url == null ? "" : url.trim();
        // Absolute addresses pass through unchanged. Others lose their leading slashes and get the
        // prefix, e.g. "/a/b.mp3" becomes Cmd.HttpUrls + "a/b.mp3". A null url becomes the bare
        // prefix.
        return s.contains("://") ? s : Cmd.HttpUrls + s.replaceFirst("^/+", "");
    }
}

/*
 * Lists all daily audio tracks and drives their playback through NatureService. initVariables
 * binds the service through the application context and registers for its broadcasts; onDestroy
 * undoes both. Once bound, the screen asks the service to resend the current state, so a reopened
 * screen shows progress. Broadcasts update m_nDuration and the playing row's m_progress as a
 * percentage, then refresh the adapter. Tapping a row resets all progress and has the service play
 * the list from that row.
 */
package cn.melsatro.activity.homePage.daylisten;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.adapter.MainPageDayListenAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.model.ImsEverydayListen;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 每日一听（首页“更多”）：全部音频；点一条由 NatureService 播放，正在播放的一条显示进度。
 */
public class DayListenActivity extends BaseActivity {

    private List<ImsEverydayListen> m_list = new ArrayList<>();
    private MainPageDayListenAdapter m_adapter;
    /**
     * null until the service connects and again after it disconnects. Taps are ignored while it is
     * null.
     */
    private NatureService.NatureBinder m_natureBinder;
    /** Duration of the playing track in milliseconds. */
    private int m_nDuration;

    private final ServiceConnection m_connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            m_natureBinder = (NatureService.NatureBinder) service;
            // Asks the service to resend the current track, its duration and its position, so a
            // screen opened mid-play catches up.
            m_natureBinder.notifyActivity();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            m_natureBinder = null;
        }
    };

    private final BroadcastReceiver m_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NatureService.UPDATE_DURATION.equals(intent.getAction())) {
                m_nDuration = intent.getIntExtra(NatureService.UPDATE_DURATION, 0);
            } else if (NatureService.UPDATE_PROGRESS.equals(intent.getAction())) {
                // The broadcast carries the track entity, and indexOf finds its row through
                // equals. The lookup therefore depends on how ImsEverydayListen defines equality.
                int index = m_list.indexOf(intent.getParcelableExtra(NatureService.UPDATE_PROGRESS + "_ENTITY"));
                // Skips a track not in this list, and skips a zero duration, which would divide by
                // zero.
                if (index >= 0 && m_nDuration > 0) {
                    // Percent played, computed in long so that position × 100 cannot overflow int,
                    // e.g. 90000 ms of 180000 ms gives 9000000 / 180000 = 50.
                    m_list.get(index).m_progress = (int) (intent.getIntExtra(NatureService.UPDATE_PROGRESS, 0) * 100L / m_nDuration);
                }
            }
            // Also runs for UPDATE_CURRENT_MUSIC, which changes no field here.
            m_adapter.refresh(m_list);
        }
    };

    @Override
    public int getMainLayout() {
        return R.layout.activity_list_plain;
    }

    @Override
    protected void initVariables() {
        m_adapter = new MainPageDayListenAdapter(this, m_list, R.layout.list_item_listen);
        // Bound through the application context and unbound through the same context in onDestroy;
        // the two calls must match.
        getApplicationContext().bindService(new Intent(getApplicationContext(), NatureService.class), m_connection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter(NatureService.UPDATE_PROGRESS);
        filter.addAction(NatureService.UPDATE_DURATION);
        filter.addAction(NatureService.UPDATE_CURRENT_MUSIC);
        registerReceiver(m_receiver, filter);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("每日一听");
        ListView listView = getViewById(R.id.list_view);
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the track already playing (MyApplication.m_szListen, set by the
                // service) does nothing.
                if (m_natureBinder == null || m_list.get(position).base_Id.equals(MyApplication.m_szListen)) {
                    return;
                }
                for (ImsEverydayListen item : m_list) {
                    item.m_progress = 0;
                }
                // Plays from the tapped row at 0 ms. The service copies the list, so later changes
                // to m_list here do not alter its queue.
                m_natureBinder.startPlay(position, 0, m_list);
                m_adapter.refresh(m_list);
            }
        });
    }

    @Override
    protected void loadData() {
        Call<List<ImsEverydayListen>> call = UtilHttpRequest.getIDayListenResource().FetchDayListen(0L, 0L, "", "", "", "", "", "", "");
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                m_list.clear();
                // A successful fetch replaces the whole list. A failure leaves it as it was and
                // shows the error view.
                m_list.addAll(jsonArray);
                m_adapter.refresh(m_list);
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {
                toast("网络请求异常，请稍后重试！");
                updateErrorView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes initVariables: first the receiver, then the binding.
        unregisterReceiver(m_receiver);
        getApplicationContext().unbindService(m_connection);
        super.onDestroy();
    }
}

/*
 * Shows a live room from intent extras alone, with no request. initVariables reads the state,
 * room, stream path, cover and id, and initViews decides between playing the stream and showing
 * the cover. loadData marks the screen loaded at once, and onDestroy stops playback. The fields
 * are protected so the not-logged-in subclass can reuse this flow and then change the views.
 */
package cn.melsatro.activity.homePage.live;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.LiveListEntity;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

/**
 * 直播（已登录）：extras "playingstate"（0 未开始，1 直播中，2 已结束）、"roomid"（聊天室）、
 * "videoPath"（直播流）、"backpic"（封面）、"id"。直播中播放直播流，否则显示封面和状态。
 */
public class LivePlayingPcActivity extends BaseActivity {

    /**
     * Holds the live state code: 0 not started, 1 live, 2 ended. A missing extra defaults to 0.
     */
    protected int m_nState;
    protected String m_szRoomId, m_szVideoPath, m_szBackPic, m_szId;
    protected VideoView m_videoView;

    @Override
    public int getMainLayout() {
        return R.layout.activity_live_playing;
    }

    @Override
    protected void initVariables() {
        m_nState = getIntent().getIntExtra("playingstate", 0);
        m_szRoomId = getIntent().getStringExtra("roomid");
        m_szVideoPath = getIntent().getStringExtra("videoPath");
        m_szBackPic = getIntent().getStringExtra("backpic");
        m_szId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("直播");
        m_videoView = getViewById(R.id.video_live);
        ImageView imageBack = getViewById(R.id.image_live_back);
        ((TextView) getViewById(R.id.text_live_status)).setText(LiveListEntity.statusText(m_nState));
        ((TextView) getViewById(R.id.text_live_room)).setText("聊天室：" + m_szRoomId);
        // The cover is loaded before the branch even though the live case then hides it.
        ImageLoaderUtil.defaultImage(imageBack, m_szBackPic);
        // Only state 1 with a non-empty path plays. For example, state 1 with an empty path, or
        // state 2 with any path, keeps the cover and hides the video view.
        if (m_nState == 1 && m_szVideoPath != null && m_szVideoPath.length() > 0) {
            imageBack.setVisibility(View.GONE);
            m_videoView.setVideoURI(Uri.parse(m_szVideoPath));
            m_videoView.start();
        } else {
            m_videoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // All data arrived in the extras, so there is nothing to fetch and the content is shown
        // right away.
        updateSuccessView();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the base class tears down, so the stream does not keep
        // running after the screen closes.
        m_videoView.stopPlayback();
        super.onDestroy();
    }
}

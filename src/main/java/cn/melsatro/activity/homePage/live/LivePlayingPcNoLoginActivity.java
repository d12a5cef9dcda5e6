/*
 * Reuses the logged-in live screen for guests. The parent sets up the cover or stream and the
 * status. This subclass then hides the chat room line and shows a login entry that opens
 * LoginActvity with mark "login".
 */
package cn.melsatro.activity.homePage.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melsatro.R;
import cn.melsatro.activity.login.LoginActvity;

/**
 * 直播（未登录）：同 LivePlayingPcActivity，但不进聊天室，改为“登录后参与互动”。
 */
public class LivePlayingPcNoLoginActivity extends LivePlayingPcActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The parent runs first so its views and playback are set up. The visibility changes below
        // then override what it showed.
        super.initViews(savedInstanceState);
        getViewById(R.id.text_live_room).setVisibility(View.GONE);
        View login = getViewById(R.id.text_live_login);
        login.setVisibility(View.VISIBLE);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "mark" extra with value "login" is what this entry passes to the login
                // screen.
                jumpActivity(new Intent(LivePlayingPcNoLoginActivity.this, LoginActvity.class).putExtra("mark", "login"));
            }
        });
    }
}

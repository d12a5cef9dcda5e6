package cn.melsatro.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

import cn.melsatro.activity.homePage.MainPageNewActivity;

/**
 * The start: shows the home page through its LocalActivityManager, so that the home page has
 * the parent activity it asks for (getParent()).
 */
public class MainActivity extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLocalActivityManager()
                .startActivity("home", new Intent(this, MainPageNewActivity.class)).getDecorView());
    }
}

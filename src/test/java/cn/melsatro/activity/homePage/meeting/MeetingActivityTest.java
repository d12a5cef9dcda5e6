/*
 * Opens MeetingActivity and checks that its title 会议服务 is there at once, while the first meeting
 * name appears only after the list request completes, hence the waitFor.
 */
package cn.melsatro.activity.homePage.meeting;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.melsatro.TestSupport;

/** 会议服务 (home tile): the meeting list in its own screen. */
@RunWith(RobolectricTestRunner.class)
public class MeetingActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void showsTheMeetingList() {
        View root = Robolectric.buildActivity(MeetingActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(shows(root, "会议服务"));
        assertTrue(waitFor(() -> shows(root, "金乡县科技特派员工作会")));
    }
}

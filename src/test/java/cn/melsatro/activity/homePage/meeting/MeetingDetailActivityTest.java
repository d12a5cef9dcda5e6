/*
 * Opens MeetingDetailActivity with a numeric meetingid and a string meetingbaseid and checks the
 * fields shown or the error view. open always passes meetingid 502 and varies only the base id, so
 * in these tests meetingbaseid alone decides between the meeting and the error.
 */
package cn.melsatro.activity.homePage.meeting;

import static cn.melsatro.TestSupport.shows;
import static cn.melsatro.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.R;
import cn.melsatro.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MeetingDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    private static View open(String baseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingDetailActivity.class);
        intent.putExtra("meetingid", 502L);
        intent.putExtra("meetingbaseid", baseId);
        return Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void showsTheMeeting() {
        View root = open("meet-002");
        // The title arrives with the request's answer; the other fields come from the same answer,
        // so one wait covers them.
        assertTrue(waitFor(() -> shows(root, "知识产权质押融资培训会")));
        assertTrue(shows(root, "会议时间：2024-07-05 14:00"));
        assertTrue(shows(root, "会议地点：青岛市市南区香港中路 金融中心"));
        assertTrue(shows(root, "价格：200元"));
    }

    @Test
    public void unknownMeetingShowsTheErrorView() {
        View root = open("meet-404");
        // An unknown base id ends on the error layout rather than on an empty content view.
        assertTrue(waitFor(() -> root.findViewById(R.id.layout_base_error).getVisibility() == View.VISIBLE));
    }
}

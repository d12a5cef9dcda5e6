/*
 * Checks that UtilModel.FetchList reports an empty JSON list as a failure carrying
 * Cmd.HttpResultEmpty, using the backend that TestSupport starts.
 */
package cn.melsatro.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import cn.melsatro.TestSupport;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.utils.Cmd;

@RunWith(RobolectricTestRunner.class)
public class UtilModelTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** A list request the stand-in answers with [] (no talent demand of position type 9) reaches onFailure(HttpResultEmpty). */
    @Test
    public void emptyListReachesOnFailureWithHttpResultEmpty() {
        // Set by whichever callback method runs; AtomicReference makes that value visible to the
        // test thread that waits for it.
        AtomicReference<String> answer = new AtomicReference<>();
        // No activity is passed; the cast picks the BaseActivity overload. The request asks for 10
        // rows from row 0 with position type "9".
        UtilModel.FetchList((BaseActivity) null, UtilHttpRequest.getIServerResource().FetchRCDemands(0, 10, "9", ""),
                new ResultArrayCallBackNew<Object>() {
                    @Override
                    public void onSuccess(ArrayList<Object> value) {
                        answer.set("success " + value);
                    }

                    @Override
                    public void onFailure(String message) {
                        answer.set(message);
                    }
                });

        // Waits until either callback method has set the answer, so a success would fail the next
        // assert rather than time out.
        assertTrue(TestSupport.waitFor(() -> answer.get() != null));
        // The failure message is the number Cmd.HttpResultEmpty turned into text.
        assertEquals(String.valueOf(Cmd.HttpResultEmpty), answer.get());
    }
}

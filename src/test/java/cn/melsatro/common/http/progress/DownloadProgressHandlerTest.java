/*
 * Robolectric test of DownloadProgressHandler that posts a ProgressBean from a separate thread. It
 * checks that onProgress runs later on the main looper with the same buffer, byte count, length
 * and done flag.
 */
package cn.melsatro.common.http.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadProgressHandlerTest {

    /** A report sent from a network thread reaches onProgress on the main looper, with its values. */
    @Test
    public void reportsFromAnotherThreadArriveOnTheMainLooper() throws Exception {
        List<String> got = new ArrayList<>();
        DownloadProgressHandler handler = new DownloadProgressHandler() {
            @Override
            protected void onProgress(Buffer sink, long bytesRead, long contentLength, boolean done) {
                // Each call records whether it ran on the main looper, followed by the buffer text
                // and the counts, all as one string.
                got.add((Looper.myLooper() == Looper.getMainLooper()) + " " + sink.readUtf8() + " " + bytesRead + "/" + contentLength + " " + done);
            }
        };
        Thread network = new Thread(() -> handler.sendMessage(new ProgressBean(new Buffer().writeUtf8("abc"), 3, 10, false)));
        network.start();
        network.join();
        // The thread has finished but the main looper has not run yet, so nothing has been
        // delivered.
        assertTrue(got.isEmpty());

        // idle() runs the queued message, so the buffer "abc" with 3 of 10 bytes and done false
        // arrives once, on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true abc 3/10 false]", got.toString());
    }
}

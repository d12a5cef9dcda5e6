/*
 * Checks how three callback base classes sort Retrofit answers from the backend that TestSupport
 * starts into their handlers. answers() builds a fresh call for each callback in turn and wraps
 * the callback in a plain Callback that forwards the response or failure. It waits until the
 * wrapper has run, then collects the text that the handler wrote into m_got. Each test compares
 * the three texts in the order HttpCallBack, HttpCallBack1, HttpObjectCallBack. m_got and
 * m_answered are shared between the test thread and the thread that delivers the answer, and both
 * are reset before each call.
 */
package cn.melsatro.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import cn.melsatro.TestSupport;
import cn.melsatro.common.http.UtilHttpRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** How HttpCallBack, HttpCallBack1 and HttpObjectCallBack route real answers of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallBackTest {

    /**
     * What a handler writes in onFailure: the "failure " prefix its override adds, then the fixed
     * message the callbacks are expected to pass; non2xxFailsWithToast checks that the toast shows
     * the same message.
     */
    private static final String FAILED = "failure 网络请求异常，请稍后重试！";
    /**
     * Text written by whichever handler ran for the current call; it is reset to "" before each
     * call, so "" afterwards means no handler ran.
     */
    private String m_got;
    /**
     * Set by the wrapping Callback only after it has forwarded the answer, so answers() can poll
     * it to know the callback under test has finished.
     */
    private boolean m_answered;

    @Before
    public void setUp() {
        // Every test builds requests against the HTTP backend that TestSupport starts, so it has
        // to be running before any call is created.
        TestSupport.startBackend();
    }

    /** A JSON array reaches onArrayCallBack, a JSON object onMapCallBack, in all three. */
    @Test
    public void listAndMapReachTheirHandlers() {
        // FetchRCDemands answers with a JSON array whose elements are expected to arrive as
        // RCDemand objects; the handler writes the first element's simple class name.
        assertEquals(Arrays.asList("array RCDemand", "array RCDemand", "array RCDemand"),
                answers(() -> UtilHttpRequest.getIServerResource().FetchRCDemands(0, 0, null, null)));
        // A wrong password makes Login answer with a JSON object whose ret is "fail"; each
        // callback should pass it as a map, and the handler writes its "ret" value.
        assertEquals(Arrays.asList("map fail", "map fail", "map fail"),
                answers(() -> UtilHttpRequest.getIUserResource().Login("test", "wrong")));
    }

    /** A typed model body: a failure for the two list/map callbacks, onObjectCallBack for HttpObjectCallBack. */
    @Test
    public void otherShapeFailsOrReachesOnObjectCallBack() {
        // Only HttpObjectCallBack accepts a body that is neither a list nor a map; the other two
        // report it through onFailure with the fixed message.
        assertEquals(Arrays.asList(FAILED, FAILED, "object RCDemandDetail"),
                answers(() -> UtilHttpRequest.getIServerResource().FetchRCDemandDetail("rc-001", "")));
    }

    /** A 404 (an id the stand-in does not hold) fails with the fixed message and its toast. */
    @Test
    public void non2xxFailsWithToast() {
        // A 404 gives the same fixed failure in all three callbacks, whatever body shape each one
        // expects.
        assertEquals(Arrays.asList(FAILED, FAILED, FAILED),
                answers(() -> UtilHttpRequest.getIServerResource().FetchRCDemandDetail("rc-999", "")));
        // ShadowToast records the latest toast; its text is FAILED without the "failure " prefix
        // that the handlers add.
        assertEquals("网络请求异常，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    /** A cancelled call is answered quietly: no handler, no toast. */
    @Test
    public void cancelledCallIsQuiet() {
        // Empty strings: for a call cancelled before enqueue, none of the handlers wrote anything,
        // and that includes onFailure.
        assertEquals(Arrays.asList("", "", ""), answers(() -> {
            Call<?> call = UtilHttpRequest.getIServerResource().FetchRCDemands(0, 0, null, null);
            // Cancelling before enqueue makes Retrofit report a failure straight away; the
            // callbacks are expected to recognise this case and stay silent.
            call.cancel();
            return call;
        }));
        // No toast either, unlike the 404 case.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Sends a fresh call to each of the three callbacks in turn; what each handed to its handlers. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private List<String> answers(Supplier<Call<?>> calls) {
        // Robolectric's application context, handed to each callback's constructor.
        Context c = RuntimeEnvironment.getApplication();
        List<String> out = new ArrayList<>();
        // A raw Callback array lets the three differently typed bases share one loop; the order
        // here fixes the order of the returned list.
        for (Callback cb : new Callback[]{
                new HttpCallBack(c) {
                    // The handlers append instead of assigning, so two handlers firing for one
                    // call would show up as concatenated text.
                    public void onMapCallBack(Map<String, String> v) { m_got += "map " + v.get("ret"); }
                    public void onArrayCallBack(ArrayList v) { m_got += "array " + v.get(0).getClass().getSimpleName(); }
                    public void onFailure(String v) { m_got += "failure " + v; }
                },
                new HttpCallBack1(c) {
                    public void onMapCallBack(Map<String, Object> v) { m_got += "map " + v.get("ret"); }
                    public void onArrayCallBack(ArrayList v) { m_got += "array " + v.get(0).getClass().getSimpleName(); }
                    public void onFailure(String v) { m_got += "failure " + v; }
                },
                new HttpObjectCallBack(c) {
                    public void onMapCallBack(Map<String, Object> v) { m_got += "map " + v.get("ret"); }
                    public void onArrayCallBack(ArrayList v) { m_got += "array " + v.get(0).getClass().getSimpleName(); }
                    public void onFailure(String v) { m_got += "failure " + v; }
                    public void onObjectCallBack(Object v) { m_got += "object " + v.getClass().getSimpleName(); }
                }}) {
            // Reset per callback so that text or a flag left from the previous call cannot leak
            // into this one.
            m_got = "";
            m_answered = false;
            // Retrofit lets a Call be enqueued only once, so calls.get() must build a new call for
            // every callback.
            calls.get().enqueue(new Callback() {
                // Forward first, then set the flag: m_answered turns true only after the callback
                // under test has written m_got.
                public void onResponse(Call call, Response response) { cb.onResponse(call, response); m_answered = true; }
                public void onFailure(Call call, Throwable t) { cb.onFailure(call, t); m_answered = true; }
            });
            // If waitFor gives false, the assert fails the test instead of the test reading a
            // half-finished m_got.
            assertTrue(TestSupport.waitFor(() -> m_answered));
            out.add(m_got);
        }
        return out;
    }
}

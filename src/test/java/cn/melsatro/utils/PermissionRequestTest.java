/*
 * Drives PermissionRequest's request methods under Robolectric and records each callback answer in
 * m_got as "ok [...]" or "denied [...]". With the permissions granted in the shadow application,
 * every request is expected to answer at once. Without them, the test steps through the permission
 * library's PermissionActivity by hand and feeds it a refusal.
 */
package cn.melsatro.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * Both callback methods append here in call order, so an index tells which request answered.
     */
    private final List<String> m_got = new ArrayList<>();
    private final PermissionRequest.PermissionCallback m_callback = new PermissionRequest.PermissionCallback() {
        @Override
        public void onSuccessful(List grantPermissions) {
            // List.toString gives the bracketed form that the asserts compare, for example
            // [android.permission.CALL_PHONE].
            m_got.add("ok " + grantPermissions);
        }

        @Override
        public void onFailure(List deniedPermissions) {
            m_got.add("denied " + deniedPermissions);
        }
    };

    /** With everything granted each request answers onSuccessful at once (its request code matches its check). */
    @Test
    public void grantedRequestsSucceed() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission that the ten requests below ask for, so none of them needs to
        // start an activity.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.CAMERA, Manifest.permission.READ_SMS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionRequest p = PermissionRequest.getPermissionUtil();
        p.requestSendSms(app, m_callback);
        p.requestLocation(app, m_callback);
        p.requestCall(app, m_callback);
        p.requestContact(app, m_callback);
        p.requestCam(app, m_callback);
        p.requestReceiveSms(app, m_callback);
        p.requestPhoneState(app, m_callback);
        p.requestExternalStorge(app, m_callback);
        p.requestCamStorge(app, m_callback);
        p.requestAddContract(app, m_callback);

        // Ten requests give ten successes; the prefix ties each answer to a list of platform
        // permissions.
        assertEquals(10, m_got.stream().filter(s -> s.startsWith("ok [android.permission.")).count());
        // Index 1 is requestLocation, which asks for fine and coarse location together, in that
        // order.
        assertEquals("ok [android.permission.ACCESS_FINE_LOCATION, android.permission.ACCESS_COARSE_LOCATION]", m_got.get(1));
    }

    /** Not granted: AndPermission asks through its PermissionActivity; the user's refusal reaches onFailure. */
    @Test
    public void refusedRequestFails() {
        Application app = RuntimeEnvironment.getApplication();
        // CALL_PHONE is not granted in this test, so the request starts an activity instead of
        // answering.
        PermissionRequest.getPermissionUtil().requestCall(app, m_callback);

        // first start: the rationale check, then the request itself
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        // The second started intent is the one that actually asks; the shadow gives the
        // permissions that its activity last requested.
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        // Answers as the system would after the user refuses: request code 1 and a DENIED result
        // for the asked permission.
        ask.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});

        // Exactly one answer, so onSuccessful never ran.
        assertEquals("[denied [android.permission.CALL_PHONE]]", m_got.toString());
    }
}

package cn.melsatro.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side bridge (DESIGN §2): under Robolectric's SDK 35 LocalActivityManager fails in
 * SdkSandboxActivityAuthority.isSdkSandboxActivityIntent; no activity of the app is a sandbox
 * activity, so the answer is false.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}

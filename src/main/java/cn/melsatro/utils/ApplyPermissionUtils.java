package cn.melsatro.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions through the system dialog: the answer arrives in the activity's
 * onRequestPermissionsResult with the request code given to applyPermission.
 */
public class ApplyPermissionUtils {
    private static ApplyPermissionUtils m_instance;

    public static ApplyPermissionUtils getCuttingApplyUtils() {
        if (m_instance == null) {
            m_instance = new ApplyPermissionUtils();
        }
        return m_instance;
    }

    /** True when every one of the permissions is granted. */
    public boolean hasPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void applyPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}

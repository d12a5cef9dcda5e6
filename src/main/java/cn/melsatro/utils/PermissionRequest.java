/*
 * Wraps AndPermission runtime-permission requests behind one shared instance. Each request method
 * asks for a fixed set of permissions under its own request code and relays the outcome to a
 * PermissionCallback. The methods return nothing; the granted or denied lists reach the caller
 * only through onSuccessful or onFailure. Every listener checks that the code it is handed matches
 * the code its method sent before forwarding. The codes 5 through 14 are each used by exactly one
 * method.
 */
package cn.melsatro.utils;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class PermissionRequest {
    /**
     * Lazily created shared instance; the class holds no other state, so this object is all that
     * callers share.
     */
    private static PermissionRequest m_permissionRequest;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static PermissionRequest getPermissionUtil() {
        if (m_permissionRequest == null) {
            m_permissionRequest = new PermissionRequest();
        }
        return m_permissionRequest;
    }

    /**
     * Requests SEND_SMS under code 9; mCallback must be non-null, since both listener branches
     * call it without a check.
     */
    public void requestSendSms(Context mContext, final PermissionCallback mCallback) {
        // The builder chain sets the code, permissions and listener first; start() at the end
        // launches the request, and without it no result is ever delivered.
        AndPermission.with(mContext)
                .requestCode(9)
                .permission(Manifest.permission.SEND_SMS)
                .callback(new PermissionListener() {


                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // Only a result tagged 9 is forwarded; a result with any other code is
                        // dropped, and mCallback is never called for it.
                        if (requestCode == 9) {
                            mCallback.onSuccessful(grantPermissions);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // Denied permissions are passed on as the list AndPermission supplies,
                        // under the same code-9 guard.
                        if (requestCode == 9) {
                            mCallback.onFailure(deniedPermissions);
                        }
                    }
                }).start();
    }

    /**
     * Requests fine and coarse location together under code 5, so one callback reports on both
     * permissions.
     */
    public void requestLocation(Context mContext, final PermissionCallback mCallback) {
        AndPermission.with(mContext)
                .requestCode(5)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(new PermissionListener() {


                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // The guard value must stay equal to the requestCode above; if the two
                        // drift apart, results are silently discarded.
                        if (requestCode == 5) {
                            mCallback.onSuccessful(grantPermissions);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // Failure goes through the same code-5 check as success; the listener
                        // never inspects which of the two location permissions the denied list
                        // holds.
                        if (requestCode == 5) {
                            mCallback.onFailure(deniedPermissions);
                        }
                    }
                }).start();
    }

    /**
     * Requests CALL_PHONE under code 6.
     */
    public void requestCall(Context mContext, final PermissionCallback mCallback) {
        AndPermission.with(mContext)
                .requestCode(6)
                .permission(Manifest.permission.CALL_PHONE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // Both branches compare against 6; changing one without the other leaves
                        // half the outcomes undelivered.
                        if (requestCode == 6) {
                            mCallback.onSuccessful(grantPermissions);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 6) {
                            mCallback.onFailure(deniedPermissions);
                        }
                    }
                }).start();
    }

    /**
     * Requests read and write contacts together under code 7; requestAddContract asks for write
     * access alone, under code 14.
     */
    public void requestContact(Context mContext, final PermissionCallback mCallback) {
        AndPermission.with(mContext)
                .requestCode(7)
                .permission(Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == 7) {
                            mCallback.onSuccessful(grantPermissions);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 7) {
                            mCallback.onFailure(deniedPermissions);
                        }
                    }
                }).start();
    }

    /**
     * Requests CAMERA under code 8; requestCamStorge asks for the camera plus both storage
     * permissions, under code 13.
     */
    public void requestCam(Context mContext, final PermissionCallback mCallback) {
        AndPermission.with(mContext)
                .requestCode(8)
                .permission(Manifest.permission.CAMERA)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // Code 8 here matches requestCode(8); the code-13 request that also covers
                        // the camera has its own listener and never reaches this one.
                        if (requestCode == 8) {
                            mCallback.onSuccessful(grantPermissions);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 8) {
                            mCallback.onFailure(deniedPermissions);
                        }
                    }
                }).start();
    }

    /**
     * Asks for READ_SMS alone, under code 10; SEND_SMS is requested separately by requestSendSms.
     */
    public void requestReceiveSms(Context mContext, final PermissionCallback mCallback) {
        AndPermission.with(mContext)
                .requestCode(10)
                .permission(Manifest.permission.READ_SMS)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == 10) {
                            mCallback.onSuccessful(grantPermissions);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 10) {
                            mCallback.onFailure(deniedPermissions);
                        }
                    }
                }).start();
    }


    /**
     * Requests READ_PHONE_STATE under code 11.
     */
    public void requestPhoneState(Context mContext, final PermissionCallback mCallback) {
        AndPermission.with(mContext)
                .requestCode(11)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == 11) {
                            mCallback.onSuccessful(grantPermissions);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 11) {
                            mCallback.onFailure(deniedPermissions);
                        }
                    }
                }).start();
    }

    /**
     * Requests read and write external storage under code 12, without the camera.
     */
    public void requestExternalStorge(Context mContext, final PermissionCallback mCallback) {
        AndPermission.with(mContext)
                .requestCode(12)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == 12) {
                            mCallback.onSuccessful(grantPermissions);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 12) {
                            mCallback.onFailure(deniedPermissions);
                        }
                    }
                }).start();
    }

    /**
     * Requests write storage, read storage and camera in one set under code 13. A caller needing
     * all three gets a single callback instead of chaining requestCam and requestExternalStorge.
     */
    public void requestCamStorge(Context mContext, final PermissionCallback mCallback) {
        AndPermission.with(mContext)
                .requestCode(13)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // Success for code 13 hands over the granted list as a whole; callers must
                        // check it themselves if they need a specific one of the three
                        // permissions.
                        if (requestCode == 13) {
                            mCallback.onSuccessful(grantPermissions);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 13) {
                            mCallback.onFailure(deniedPermissions);
                        }
                    }
                }).start();
    }


    /**
     * Requests WRITE_CONTACTS alone under code 14, a narrower set than requestContact.
     */
    public void requestAddContract(Context mContext, final PermissionCallback mCallback) {
        AndPermission.with(mContext)
                .requestCode(14)
                .permission(Manifest.permission.WRITE_CONTACTS)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == 14) {
                            mCallback.onSuccessful(grantPermissions);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 14) {
                            mCallback.onFailure(deniedPermissions);
                        }
                    }
                }).start();
    }

    /**
     * Receiver for every request method's outcome; implementations get permission name strings,
     * not a single granted flag.
     */
    public interface PermissionCallback {
        /**
         * Gets the granted permission names reported for the request.
         */
        void onSuccessful(List<String> grantPermissions);

        /**
         * Gets the denied permission names reported for the request.
         */
        void onFailure(List<String> deniedPermissions);
    }

}

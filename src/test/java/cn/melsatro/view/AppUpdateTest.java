/*
 * Checks AppUpdate's version check against the backend that TestSupport starts. It does this by
 * changing the versionCode that the shadow package manager reports for the app. An older code must
 * lead to an update dialog whose positive button opens the download link; a code equal to the
 * latest must report no update.
 */
package cn.melsatro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.melsatro.TestSupport;
import cn.melsatro.utils.Cmd;

/** The update check against the stand-in, whose latest version is 1.1 (versionCode 2). */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private Activity m_activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // setup() takes the activity through create, start and resume, so there is a window for
        // the dialog.
        m_activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void installedVersion(int versionCode) {
        // Writes into the package info that the shadow hands out, which AppUpdate is expected to
        // read.
        shadowOf(m_activity.getPackageManager()).getInternalMutablePackageInfo(m_activity.getPackageName()).versionCode = versionCode;
    }

    @Test
    public void anOlderAppIsOfferedTheLatestVersion() {
        installedVersion(1);
        AppUpdate update = AppUpdate.GetInstance(m_activity);
        // CheckUpdateImmediately answers synchronously, with true when a newer version exists.
        assertTrue(update.CheckUpdateImmediately());
        update.ShowUpdate(m_activity.getWindow().getDecorView(), m_activity);
        // The dialog built by ShowUpdate is the latest one that Robolectric recorded.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("新增首页定制与每日一听", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button click reaches its listener through a message on the main looper, so
        // the download activity has started only after idle.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(m_activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The expected link is Cmd.HttpUrls plus the path of the latest version's APK.
        assertEquals(Cmd.HttpUrls + "v1/app/download/kjt-1.1.apk", download.getDataString());
    }

    @Test
    public void theLatestAppIsOfferedNothing() {
        installedVersion(2);
        assertFalse(AppUpdate.GetInstance(m_activity).CheckUpdateImmediately());
    }
}

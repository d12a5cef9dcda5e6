/*
 * Robolectric tests of the progress dialog. They exercise CMTool.progressDialogShow and
 * progressDialogDismiss with a plain message, and MyProgressDialog built with a title. Each test
 * checks the texts the dialog window shows, read in order through TestSupport.texts.
 */
package cn.melsatro.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.utils.CMTool;

@RunWith(RobolectricTestRunner.class)
public class MyProgressDialogTest {

    /** CMTool.progressDialogShow: only the message, not cancelled by back; progressDialogDismiss closes it. */
    @Test
    public void progressDialogShowsMessageOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test keeps no reference from this call, so ShadowDialog.getLatestDialog fetches the
        // dialog it put up.
        CMTool.progressDialogShow(activity, "正在提交", false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("正在提交"), TestSupport.texts(dialog.getWindow().getDecorView()));
        // Pressing back must leave this dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // Dismiss takes no dialog argument, yet the dialog shown above must close.
        CMTool.progressDialogDismiss();
        assertFalse(dialog.isShowing());
    }

    /** The titled form shows title, divider and message; setMsg replaces the message. */
    @Test
    public void titledDialogShowsTitleAndNewMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog gets a title, a message and true. show() comes before setMsg, so the message
        // is replaced on a dialog that is already showing.
        MyProgressDialog dialog = new MyProgressDialog(activity, "上传", "请稍候", true);
        dialog.show();
        dialog.setMsg("已完成 50%");

        assertEquals(Arrays.asList("上传", "已完成 50%"), TestSupport.texts(dialog.getWindow().getDecorView()));
        // 0 is View.VISIBLE, so the divider must show in the titled form.
        assertEquals(0, dialog.findViewById(R.id.pro_divider).getVisibility());
    }
}

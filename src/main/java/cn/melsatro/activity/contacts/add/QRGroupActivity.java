/*
 * Scans QR codes from the camera preview and opens the group chat when the decoded text is the id
 * of one of the user's groups. The surface callback owns the camera: surfaceCreated opens it and
 * starts a preview whose frames come to onPreviewFrame, and surfaceDestroyed or a successful match
 * releases it. Each frame is decoded with ZXing, and any decoded text goes to OnScanResult, which
 * repeats its toast only when the text differs from the last rejected one.
 */
package cn.melsatro.activity.contacts.add;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.ImsGroupInfo;
import cn.melsatro.utils.CMTool;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.rong.imkit.RongIM;

/**
 * 扫一扫（首页“+”菜单，已登录且有摄像头权限）：相机预览中识别群二维码（内容是群 id），
 * 是自己所在的群就打开该群的会话，否则提示。
 */
public class QRGroupActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera m_camera;
    /** The last text told not to be a group, so a code held in view is told once. */
    private String m_szLastText;

    @Override
    public int getMainLayout() {
        return R.layout.activity_qr_group;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("扫一扫");
        ((SurfaceView) getViewById(R.id.surface_scan)).getHolder().addCallback(this);
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any failure in these four steps lands in the catch, which releases a half-opened
            // camera before showing the toast.
            m_camera = Camera.open();
            m_camera.setPreviewDisplay(holder);
            m_camera.setPreviewCallback(this);
            m_camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            toast("无法打开摄像头");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /** Decodes a QR code in the preview frame (NV21); a frame without one is skipped. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The whole preview frame is decoded with no cropping; the luminance source reads only the
        // Y plane, which NV21 stores first.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (Exception e) {
            return;
        }
        OnScanResult(text);
    }

    /** A group of the user's opens its conversation; any other text is told and the scan goes on. */
    public void OnScanResult(String text) {
        // Only text that CMTool.isInteger accepts is looked up, and it is trimmed before it is
        // parsed into a group id; other text, such as a web address, gives null.
        ImsGroupInfo group = CMTool.isInteger(text)
                ? ((MyApplication) getApplication()).GetGroupInfo(Long.parseLong(text.trim())) : null;
        if (group == null) {
            if (!text.equals(m_szLastText)) {
                m_szLastText = text;
                toast("不是您所在群的二维码");
            }
            return;
        }
        // The camera is released before leaving, so no more preview frames call back while the
        // chat opens.
        releaseCamera();
        RongIM.getInstance().startGroupChat(this, String.valueOf(group.m_ulGroupID), group.m_szGroupName);
        finish();
    }

    private void releaseCamera() {
        if (m_camera != null) {
            m_camera.setPreviewCallback(null);
            m_camera.stopPreview();
            m_camera.release();
            m_camera = null;
        }
    }
}

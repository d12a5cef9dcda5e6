/*
 * Delivers download progress to onProgress on the main thread by posting each ProgressBean through
 * a Handler on the main Looper.
 */
package cn.melsatro.common.http.progress;

import android.os.Looper;
import android.os.Message;

public abstract class DownloadProgressHandler extends ProgressHandler {
    private static final int DOWNLOAD_PROGRESS = 1;
    /**
     * Bound to the main Looper, so handleMessage and onProgress run on the UI thread whatever
     * thread called sendMessage.
     */
    protected  ProgressHandler.ResponseHandler mHandler = new ProgressHandler.ResponseHandler(this, Looper.getMainLooper());
    @Override
    protected void sendMessage(ProgressBean progressBean) {
        mHandler.obtainMessage(DOWNLOAD_PROGRESS, progressBean).sendToTarget();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch(msg.what){
            case DOWNLOAD_PROGRESS:
                ProgressBean progressBean = (ProgressBean) msg.obj;
                onProgress(progressBean.getSink(),progressBean.getBytesRead(),progressBean.getContentLength(),progressBean.isDone());
                break;
        }
    }


}

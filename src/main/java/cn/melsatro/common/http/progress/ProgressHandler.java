package cn.melsatro.common.http.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import okio.Buffer;

/**
 * Takes progress reports from any thread (sendMessage) and hands them to onProgress on the looper of
 * its ResponseHandler; onProgress has the shape of listener.ProgressListener.
 */
public abstract class ProgressHandler {

    protected abstract void sendMessage(ProgressBean progressBean);

    protected abstract void handleMessage(Message msg);

    protected abstract void onProgress(Buffer sink, long bytesRead, long contentLength, boolean done);

    /** Runs the messages of its looper through the ProgressHandler's handleMessage. */
    protected static class ResponseHandler extends Handler {
        private final ProgressHandler m_progressHandler;

        public ResponseHandler(ProgressHandler progressHandler, Looper looper) {
            super(looper);
            m_progressHandler = progressHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            m_progressHandler.handleMessage(msg);
        }
    }
}

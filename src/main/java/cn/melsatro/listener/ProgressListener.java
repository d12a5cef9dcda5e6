/*
 * Reports progress with an okio Buffer, the bytes counted so far, the total bytes and a done flag.
 */
package cn.melsatro.listener;

import okio.Buffer;

/**
 * 描述： 进度监听
 */
public interface ProgressListener {
    void onProgress(Buffer buffer,long currentBytesCount, long totalBytesCount, boolean done);
}

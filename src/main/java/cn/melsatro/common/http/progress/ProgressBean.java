package cn.melsatro.common.http.progress;

import okio.Buffer;

/** One progress report: the bytes just read (sink), the count so far, the total and whether it is done. */
public class ProgressBean {
    private Buffer sink;
    private long bytesRead;
    private long contentLength;
    private boolean done;

    public ProgressBean(Buffer sink, long bytesRead, long contentLength, boolean done) {
        this.sink = sink;
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.done = done;
    }

    public Buffer getSink() {
        return sink;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}

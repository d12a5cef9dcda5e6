/*
 * Holds the state flags of one file download: pause, success, error with its message, and the file
 * length. Each setter changes only its own field, so nothing here stops success and error from
 * both being true.
 */
package cn.melsatro.model;

/**
 * Des	下载文件暂停标识
 */

public class DownLoadFileIsPauseEntity {
    /**
     * 是否暂停
     */
    private boolean m_bIsPause = false;
    /**
     * 是否成功
     */
    private boolean m_bIsSuccess = false;
    /**
     * 文件长度
     */
    private long m_ulFileLength = 0;
    /**
     * 是否异常
     */
    private boolean m_bIsError = false;
    /**
     * 异常原因
     */
    private String m_bErrorMsg = "";

    /**
     * Reads false until setM_bIsPause(true) is called.
     */
    public boolean isM_bIsPause() {
        return m_bIsPause;
    }

    public void setM_bIsPause(boolean m_bIsPause) {
        this.m_bIsPause = m_bIsPause;
    }


    /**
     * The length is a long and starts at 0, so a file larger than 2 GB fits without overflow.
     */
    public long getM_ulFileLength() {
        return m_ulFileLength;
    }

    public void setM_ulFileLength(long m_ulFileLength) {
        this.m_ulFileLength = m_ulFileLength;
    }

    public boolean isM_bIsSuccess() {
        return m_bIsSuccess;
    }

    public void setM_bIsSuccess(boolean m_bIsSuccess) {
        this.m_bIsSuccess = m_bIsSuccess;
    }

    /**
     * The error flag and getM_bErrorMsg are set separately; callers that report an error should
     * set both.
     */
    public boolean isM_bIsError() {
        return m_bIsError;
    }

    public void setM_bIsError(boolean m_bIsError) {
        this.m_bIsError = m_bIsError;
    }

    public String getM_bErrorMsg() {
        return m_bErrorMsg;
    }

    public void setM_bErrorMsg(String m_bErrorMsg) {
        this.m_bErrorMsg = m_bErrorMsg;
    }
}

/*
 * Public text fields only; the date stays text, so nothing is converted.
 */
package cn.melsatro.model;

/**
 * 一条签到记录（ISignResource.FetchSignList / FetchMySignList）。m_szCreateTime 是日期文本。
 */
public class SignModel {

    public String m_szName;
    public String m_szAddress;
    public String m_szImage;
    public String m_szCreateTime;
    public String m_szRemark;
}

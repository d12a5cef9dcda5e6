package cn.melsatro.model;

/**
 * One policy subscription of the logged-in user as MyApplication.m_IMCImpl keeps it: the alert
 * the server returned.
 */
public class ImsNewsAlertMark {
    public ImsNewsAlert m_imsNewsAlert;
}

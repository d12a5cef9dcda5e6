/*
 * Plain holder pairing a display name with an integer id, both public and mutable.
 */
package cn.melsatro.model;

/**
 * 描述： 通用弹出PopWindow实体类
 */
public class BasePopUpWindowModel {
    public String m_szName;
    public int m_nId;
}

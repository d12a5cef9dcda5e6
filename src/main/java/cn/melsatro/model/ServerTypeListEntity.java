package cn.melsatro.model;

import java.io.Serializable;

/**
 * 服务类别。m_szIsSelect 是列表里的选中标记，只在本地改写。
 * Serializable because ServerListEntity, which holds one as kindFirst, travels in an Intent.
 */
public class ServerTypeListEntity implements Serializable {

    public String base_Name;
    public boolean m_szIsSelect;
}

/*
 * The name has a getter but no setter, so only code that writes fields directly fills it. The flag
 * starts false and changes locally through setSelect.
 */
package cn.melsatro.model;

/**
 * 描述： 行业列表的一项（名称及是否选中），SetIndustryTopListAdapter 的行
 */
public class SetIndustryListEntity {
    private String m_szName;
    private boolean m_bIsSelect = false;

    public String getM_szName() {
        return m_szName;
    }

    public boolean isSelect() {
        return m_bIsSelect;
    }

    public void setSelect(boolean isSelect) {
        this.m_bIsSelect = isSelect;
    }
}

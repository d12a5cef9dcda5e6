/*
 * Adds an id to the inherited public base_Name. getBase_Name and setBase_Name only read and write
 * that inherited field, so both ways of access touch one value.
 */
package cn.melsatro.model;

/**
 * 类别筛选项（v1/kindType）；弹窗也在本地构造它（如“全部”）。名称是 ServerTypeListEntity 的
 * base_Name，所以 PopupTypeAdapter（即 PopupwindowTypeSingleListAdapter）能列出它。
 */
public class KindType extends ServerTypeListEntity {

    private String base_Id;

    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    /**
     * Returns the field declared in ServerTypeListEntity; no copy is kept here.
     */
    public String getBase_Name() {
        return base_Name;
    }

    public void setBase_Name(String base_Name) {
        this.base_Name = base_Name;
    }
}

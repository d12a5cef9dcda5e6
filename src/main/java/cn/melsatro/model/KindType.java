package cn.melsatro.model;

/**
 * 类别筛选项（v1/kindType）；弹窗也在本地构造它（如“全部”）。
 */
public class KindType {

    private String base_Id;
    private String base_Name;

    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    public String getBase_Name() {
        return base_Name;
    }

    public void setBase_Name(String base_Name) {
        this.base_Name = base_Name;
    }
}

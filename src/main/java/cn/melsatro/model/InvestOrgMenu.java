/*
 * Unlike InvestOrg it has setters, so local entries such as the 全部 row can be built in code. id
 * and name start null.
 */
package cn.melsatro.model;

/**
 * 投资类型 / 投资方式筛选项（v1/investOrg/menu）；弹窗也在本地构造它（如“全部”）。
 */
public class InvestOrgMenu {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

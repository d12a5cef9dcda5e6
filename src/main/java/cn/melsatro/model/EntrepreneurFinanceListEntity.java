/*
 * Plain holder of one financing-project row: public fields only and no methods, so callers read
 * and write every field directly.
 */
package cn.melsatro.model;

/**
 * 一个融资项目（IEntrepreneurResource.FetchEntrepreneurFinanceList）。
 * id_Creator 是发布者的用户ID（交给 CMTool.jumpContact）；m_bSelected 只在本地改写。
 */
public class EntrepreneurFinanceListEntity {

    public String base_Id;
    public String title;
    public String image;
    public String financeStep;
    public String industry;
    public String province;
    public String city;
    public long id_Creator;
    public boolean m_bSelected;
}

package cn.melsatro.model;

/**
 * 金融机构列表中的一条（v1/investOrg）。
 */
public class InvestOrg {

    private String baseId;

    public String getBaseId() {
        return baseId;
    }
}

package cn.melsatro.model;

/**
 * 大蒜节会 / 产业政策列表中的一条（v1/garlic/garlics）。
 */
public class Garlics {

    private String base_Id;

    public String getBase_Id() {
        return base_Id;
    }
}

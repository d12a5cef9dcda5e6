/*
 * Public, mutable record of an int image value and four strings.
 */
package cn.melsatro.model;

/**
 * 描述： 首页小铜币页面布局实体
 */
public class CoinModel {

    public CoinModel(int imge, String source, String notes, String mGoto, String add) {

        m_imge = imge;

        m_flagSource = source;

        m_notes = notes;

        m_flagGoto = mGoto;

        m_add = add;
    }

    /**
     * Defaults the image to -1 and every text field to an empty string, never null.
     */
    public CoinModel() {

        m_imge = -1;

        m_notes = "";

        m_flagSource = "";

        m_flagGoto = "";

        m_add = "";
    }

    public int m_imge;

    public String m_notes;

    public String m_flagSource;

    public String m_flagGoto;

    public String m_add;
}

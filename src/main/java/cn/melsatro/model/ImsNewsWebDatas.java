package cn.melsatro.model;

/**
 * 站内搜索的一条结果。Type 是大类（如 zhengce、jishu、zhuanjia），Field 是小类（如 ZcRead、
 * JsDemand、JsSupply）；UpdateTime 是含毫秒或秒数字的文本；m_ulIsCollection 为 1 表示已收藏，
 * 由列表页在详情页返回后改写。
 */
public class ImsNewsWebDatas {

    public String BaseId;
    public String Name;
    public String Type;
    public String Field;
    public String ImagePath;
    public String UpdateTime;
    public long m_ulIsCollection;

    public String getType() {
        return Type;
    }

    public String getField() {
        return Field;
    }
}

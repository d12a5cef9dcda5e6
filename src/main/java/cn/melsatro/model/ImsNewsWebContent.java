/*
 * Holds the list only; it has no initializer, so it is null until filled.
 */
package cn.melsatro.model;

import java.util.List;

/**
 * 站内搜索一页的结果列表。
 */
public class ImsNewsWebContent {

    public List<ImsNewsWebDatas> datas;
}

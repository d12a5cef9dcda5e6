/*
 * Only a wrapper: the result list itself sits one level deeper, at datas.datas.
 */
package cn.melsatro.model;

/**
 * 站内搜索的回答（Search/SearchService）：datas 里是本页结果。
 */
public class ImsNewsWeb {

    public ImsNewsWebContent datas;
}

package cn.melsatro.model;

/**
 * 一条新闻 / 政策（INewsResource.FetchTypeNews、FetchCYTKnowledge）。
 * m_szNewsID 随点击传给详情页；详情页返回的 newsid（long）与 m_ulNewsID 比较；
 * m_ulIsCollection 为 1 表示已收藏。详情（INewsResource.FetchNewsDetail）另有发布部门、
 * 发布时间（秒）、浏览次数与正文（HTML）。
 */
public class ImsNews {

    public String m_szNewsID;
    public long m_ulNewsID;
    public String m_szTitle;
    public long m_ulIsCollection;
    public String m_szDepartment;
    public long m_ulDate;
    public long m_ulViewCount;
    public String m_szContent;
}

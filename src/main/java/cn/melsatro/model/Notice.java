/*
 * Getters only, so an instance is read-only once it is filled. The date text is passed on
 * unparsed, in whatever format the server sends.
 */
package cn.melsatro.model;

/**
 * 通知公告列表中的一条（v1/notice/notices）。base_CreateTime 是日期文本。
 */
public class Notice {

    private String base_Id;
    private String title;
    private String base_CreateTime;

    public String getBase_Id() {
        return base_Id;
    }

    public String getTitle() {
        return title;
    }

    public String getBase_CreateTime() {
        return base_CreateTime;
    }
}

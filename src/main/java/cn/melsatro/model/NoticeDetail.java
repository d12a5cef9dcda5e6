/*
 * Getters only, so an instance is read-only once it is filled. The counter is an int that defaults
 * to 0 when its key is missing. content has to be rendered as HTML, or its tags would show.
 */
package cn.melsatro.model;

/**
 * 通知公告详情（v1/notice/noticeDetails）。viewContent 是浏览次数，content 是 HTML。
 */
public class NoticeDetail {

    private String title;
    private String base_CreateTime;
    private int viewContent;
    private String source;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getBase_CreateTime() {
        return base_CreateTime;
    }

    public int getViewContent() {
        return viewContent;
    }

    public String getSource() {
        return source;
    }

    public String getContent() {
        return content;
    }
}

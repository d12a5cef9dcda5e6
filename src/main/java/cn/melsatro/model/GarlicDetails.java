/*
 * Read-only holder for a garlic detail or survey answer. Nothing in it sets the private fields, so
 * they keep their defaults unless a reflective converter fills them.
 */
package cn.melsatro.model;

/**
 * 大蒜资讯详情与产业概况（v1/garlic/garlicDetails、v1/garlic/survey）。
 * base_CreateTime 是日期文本，由 CMTool.getTimeFormated 格式化；viewContent 是浏览次数。
 */
public class GarlicDetails {

    private String title;
    private String base_CreateTime;
    /**
     * Because this field is an int, a missing count reads as 0, while the String fields read as
     * null.
     */
    private int viewContent;
    private String photo;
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

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }
}

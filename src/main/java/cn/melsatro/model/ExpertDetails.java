/*
 * Read-only holder for an expert's detail answer. It has private fields and getters, and no setter
 * or constructor assigns them, so they are filled only by a reflective converter.
 */
package cn.melsatro.model;

/**
 * 大蒜专家详情（v1/garlic/expertDetails）。gEName 与列表模型 GarlicExpert 的字段同名，访问器是 getGEName。
 */
public class ExpertDetails {

    /**
     * A getter returns null for any key that the answer lacks.
     */
    private String gEName;
    private String title;
    private String photo;
    private String direction;
    private String major;
    private String workUnit;
    private String content;

    public String getGEName() {
        return gEName;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDirection() {
        return direction;
    }

    public String getMajor() {
        return major;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public String getContent() {
        return content;
    }
}

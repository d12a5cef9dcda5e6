/*
 * One tree node, recursive through children, read by Gson from nested JSON.
 */
package cn.melsatro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 行政区划的一级（省、市或区县）：名称与下级列表（res/raw/region.json，见 PoliticalMap）。
 */
public class RegionListEntity {

    private String title;
    private List<RegionListEntity> children;

    public RegionListEntity() {
    }

    /**
     * Builds a leaf with no children, such as the picker's 全部 row.
     */
    public RegionListEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<RegionListEntity> getChildren() {
        // Never returns null. A leaf yields a fresh empty list, so callers can loop over it
        // without a check, and adding to that list changes nothing that is stored.
        return children == null ? new ArrayList<RegionListEntity>() : children;
    }
}

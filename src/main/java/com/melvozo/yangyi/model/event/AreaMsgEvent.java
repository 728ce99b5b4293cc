/*
 * Event object filled in by the constructor, with setters that allow any of the three values to
 * change later.
 */
package com.melvozo.yangyi.model.event;

/**
 * 在地区选择中选中的地区: 上一级名称, 本级名称和本级的 id
 */
public class AreaMsgEvent {
    private String regionName;
    private String subRegionName;
    private int regionId;

    /**
     * Arguments are stored in this order: regionName, subRegionName, regionId.
     */
    public AreaMsgEvent(String regionName, String subRegionName, int regionId) {
        this.regionName = regionName;
        this.subRegionName = subRegionName;
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getSubRegionName() {
        return subRegionName;
    }

    public void setSubRegionName(String subRegionName) {
        this.subRegionName = subRegionName;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}

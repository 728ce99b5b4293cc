/*
 * Carries the list of regions one level below a chosen region, next to the usual String code and
 * failure message. Each entry pairs a numeric id with a display name.
 */
package com.melvozo.yangyi.model.responseBody;

import java.util.List;

/**
 * 某个地区的下一级地区
 */
public class StayCityResponse {
    /** "1" 成功, "0" 失败 */
    private String code;
    /** 失败时给用户看的提示 */
    private String msg;
    /**
     * Stays null until setRegions is called. The getter hands back the same list it was given.
     */
    private List<RegionsBean> regions;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<RegionsBean> getRegions() {
        return regions;
    }

    public void setRegions(List<RegionsBean> regions) {
        this.regions = regions;
    }

    /**
     * One region entry. It is nested and static, so it can be created without an outer
     * StayCityResponse.
     */
    public static class RegionsBean {
        private int regionId;
        private String regionName;

        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }
    }
}

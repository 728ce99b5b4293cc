/*
 * Pairs a province name with its list of region beans from StayCityResponse, as a holder with
 * plain getters and setters.
 */
package com.melvozo.yangyi.model;

import com.melvozo.yangyi.model.responseBody.StayCityResponse;

import java.util.List;

public class SelectProvince {
    private String provinceName;
    private List<StayCityResponse.RegionsBean> regionsBeanList;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<StayCityResponse.RegionsBean> getRegionsBeanList() {
        return regionsBeanList;
    }

    /**
     * Keeps the passed list itself, so later changes the caller makes to it show through the
     * getter.
     */
    public void setRegionsBeanList(List<StayCityResponse.RegionsBean> regionsBeanList) {
        this.regionsBeanList = regionsBeanList;
    }

}

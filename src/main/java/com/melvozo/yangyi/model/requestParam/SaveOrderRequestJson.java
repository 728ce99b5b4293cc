/*
 * Mutable holder for saving an order: address, houseAge, linkMan, linkPhone and regionId, each
 * with a getter and setter.
 */
package com.melvozo.yangyi.model.requestParam;

public class SaveOrderRequestJson {
    private String address;
    /**
     * Int fields default to 0, so an unset houseAge or regionId is 0 rather than absent.
     */
    private int houseAge;
    private String linkMan;
    private String linkPhone;
    private int regionId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getHouseAge() {
        return houseAge;
    }

    public void setHouseAge(int houseAge) {
        this.houseAge = houseAge;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}

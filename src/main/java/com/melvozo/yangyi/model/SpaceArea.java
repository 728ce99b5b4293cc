/*
 * Holds one area size as a string, with a plain getter and setter.
 */
package com.melvozo.yangyi.model;

public class SpaceArea {
    private String areaSize;

    public String getAreaSize() {
        return areaSize;
    }

    public void setAreaSize(String areaSize) {
        this.areaSize = areaSize;
    }
}

/*
 * Holds one height size as a string, with a plain getter and setter.
 */
package com.melvozo.yangyi.model;

public class SpaceHeight {
    private String heightSize;

    public String getHeightSize() {
        return heightSize;
    }

    public void setHeightSize(String heightSize) {
        this.heightSize = heightSize;
    }
}

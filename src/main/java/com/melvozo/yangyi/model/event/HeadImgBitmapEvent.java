/*
 * Event holding one head image string; it starts null until the setter is called.
 */
package com.melvozo.yangyi.model.event;

public class HeadImgBitmapEvent {
    private String headImgBitmapString;

    public String getHeadImgBitmapString() {
        return headImgBitmapString;
    }

    public void setHeadImgBitmapString(String headImgBitmapString) {
        this.headImgBitmapString = headImgBitmapString;
    }
}

/*
 * Event carrying one int skuid, which starts at zero until set.
 */
package com.melvozo.yangyi.model.event;

public class SkuIdEvent {
    private int skuid;

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }
}

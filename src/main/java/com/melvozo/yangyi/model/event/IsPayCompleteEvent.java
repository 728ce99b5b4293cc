/*
 * Event with one boolean flag, given to the constructor, read through isPayCompleteEvent and
 * replaced with setPayCompleteEvent.
 */
package com.melvozo.yangyi.model.event;

public class IsPayCompleteEvent {
    private boolean isPayCompleteEvent;

    public IsPayCompleteEvent(boolean isPayCompleteEvent) {
        this.isPayCompleteEvent = isPayCompleteEvent;
    }

    public boolean isPayCompleteEvent() {
        return isPayCompleteEvent;
    }

    public void setPayCompleteEvent(boolean payCompleteEvent) {
        isPayCompleteEvent = payCompleteEvent;
    }
}

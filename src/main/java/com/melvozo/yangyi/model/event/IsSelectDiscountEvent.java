/*
 * Event with one isSelectDiscount flag; having no constructor argument, it starts false until set.
 */
package com.melvozo.yangyi.model.event;

public class IsSelectDiscountEvent {
    private boolean isSelectDiscount;

    public boolean isSelectDiscount() {
        return isSelectDiscount;
    }

    public void setSelectDiscount(boolean selectDiscount) {
        isSelectDiscount = selectDiscount;
    }
}

/*
 * Event carrying one isSignBill flag, given at construction and changeable through setSignBill.
 */
package com.melvozo.yangyi.model.event;

public class IsSignBillEvent {
    private boolean isSignBill;

    public IsSignBillEvent(boolean isSignBill) {
        this.isSignBill = isSignBill;
    }

    public boolean isSignBill() {
        return isSignBill;
    }

    public void setSignBill(boolean signBill) {
        isSignBill = signBill;
    }
}

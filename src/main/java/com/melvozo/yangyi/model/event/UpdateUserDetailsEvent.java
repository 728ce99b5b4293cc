/*
 * Event carrying one isUpdateUserDetails flag, supplied to the constructor and changeable through
 * setUpdateUserDetails.
 */
package com.melvozo.yangyi.model.event;

public class UpdateUserDetailsEvent {
    private boolean isUpdateUserDetails;

    public UpdateUserDetailsEvent(boolean isUpdateUserDetails) {
        this.isUpdateUserDetails = isUpdateUserDetails;
    }

    public boolean isUpdateUserDetails() {
        return isUpdateUserDetails;
    }

    public void setUpdateUserDetails(boolean updateUserDetails) {
        isUpdateUserDetails = updateUserDetails;
    }
}

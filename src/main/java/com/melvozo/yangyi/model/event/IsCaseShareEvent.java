/*
 * Event carrying a single isCaseShare flag, fixed in the constructor and changeable by the setter.
 */
package com.melvozo.yangyi.model.event;

public class IsCaseShareEvent {
    private boolean isCaseShare;

    public IsCaseShareEvent(boolean isCaseShare) {
        this.isCaseShare = isCaseShare;
    }

    public boolean isCaseShare() {
        return isCaseShare;
    }

    public void setCaseShare(boolean caseShare) {
        isCaseShare = caseShare;
    }
}

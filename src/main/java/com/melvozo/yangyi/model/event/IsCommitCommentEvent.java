/*
 * Event carrying one isCommitComment flag; the constructor requires it, and setCommitComment can
 * change it after the event is built.
 */
package com.melvozo.yangyi.model.event;

public class IsCommitCommentEvent {
    private boolean isCommitComment;

    public IsCommitCommentEvent(boolean isCommitComment) {
        this.isCommitComment = isCommitComment;
    }

    public boolean isCommitComment() {
        return isCommitComment;
    }

    public void setCommitComment(boolean commitComment) {
        isCommitComment = commitComment;
    }
}

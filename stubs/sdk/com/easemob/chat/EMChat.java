// Stand-in for the Easemob chat SDK's EMChat: tells whether a chat user is logged in (kept by EMChatManager).
package com.easemob.chat;

public class EMChat {

    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}

// Stand-in for the Easemob chat SDK's EMGroupManager: no groups exist here; records that the
// logged-in user's groups were loaded.
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    private String groupsLoadedFor;

    public static EMGroupManager getInstance() {
        return instance;
    }

    public synchronized void loadAllGroups() {
        groupsLoadedFor = EMChatManager.getInstance().getCurrentUser();
    }
}

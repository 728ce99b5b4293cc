// Stand-in for the Easemob chat SDK's EMChatManager (a chat and sign-in service, not rebuilt): the
// accounts created and the logged-in user are kept in memory; login signs in any non-empty user
// name; login and logout answer their callback on a worker thread.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashSet;
import java.util.Set;

public class EMChatManager {

    /** 用户已存在 */
    static final int ERROR_USER_ALREADY_EXIST = -1015;
    /** 用户名无效 */
    static final int ERROR_INVALID_USER_NAME = -1005;

    private static final EMChatManager instance = new EMChatManager();

    private final Set<String> accounts = new HashSet<String>();
    private String currentUser;
    private String conversationsLoadedFor;

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized void createAccountOnServer(String user, String password) throws EaseMobException {
        if (!accounts.add(user)) {
            throw new EaseMobException(ERROR_USER_ALREADY_EXIST, "user already exists: " + user);
        }
    }

    public void login(final String user, final String password, final EMCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (user == null || user.length() == 0) {
                    callBack.onError(ERROR_INVALID_USER_NAME, "empty user name");
                    return;
                }
                synchronized (EMChatManager.this) {
                    currentUser = user;
                }
                callBack.onSuccess();
            }
        }).start();
    }

    public void logout(final EMCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (EMChatManager.this) {
                    currentUser = null;
                    conversationsLoadedFor = null;
                }
                callBack.onSuccess();
            }
        }).start();
    }

    /** No messages are stored here: records that the logged-in user's conversations were loaded. */
    public synchronized void loadAllConversations() {
        conversationsLoadedFor = currentUser;
    }

    synchronized String getCurrentUser() {
        return currentUser;
    }
}

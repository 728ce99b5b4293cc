// Stand-in for the Umeng push SDK's PushAgent: one instance that keeps the aliases set for this
// device and the click handler the app registers; a delivered message reaches the app through
// getNotificationClickHandler().dealWithCustomAction(context, message).
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {

    private static PushAgent instance;

    /** alias type -> aliases of this device */
    private final Map<String, Set<String>> aliases = new HashMap<String, Set<String>>();
    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public synchronized void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public synchronized UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** Adds the alias to those of its type. */
    public synchronized void setAlias(String alias, String type) {
        if (!aliases.containsKey(type)) {
            aliases.put(type, new HashSet<String>());
        }
        aliases.get(type).add(alias);
    }

    /** The alias becomes the only one of its type. */
    public synchronized void setExclusiveAlias(String alias, String type) {
        Set<String> exclusive = new HashSet<String>();
        exclusive.add(alias);
        aliases.put(type, exclusive);
    }
}

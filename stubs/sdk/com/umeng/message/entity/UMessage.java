// Stand-in for the Umeng push SDK's UMessage: a delivered push message with its extra key/value map.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public Map<String, String> extra;

    /**
     * Unlike Umeng's UMessage, which is built from a JSONObject, this takes the extra map
     * directly.
     */
    public UMessage(Map<String, String> extra) {
        this.extra = extra;
    }
}

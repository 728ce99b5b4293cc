// Stand-in for the EaseUI library's EaseUI controller: init keeps the application context.
package com.easemob.easeui.controller;

import android.content.Context;

public class EaseUI {

    private static final EaseUI instance = new EaseUI();

    private Context appContext;

    public static EaseUI getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }
}

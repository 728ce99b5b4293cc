/*
 * Base application whose onCreate calls initApplicationConfig and then initSomeSdk, so SDK setup
 * runs after the configuration step.
 */
package com.melvozo.yangyi.common_app.base;

import android.app.Application;

abstract public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initApplicationConfig();
        initSomeSdk();
    }

    /**
     * Application中重写onCreate()方法调用此方法初始化ApplicationConfig
     */
    abstract protected void initApplicationConfig();

    /**
     * Application中重写onCreate()方法,最后调用此方法初始化一些第三方sdk或功能
     */
    abstract protected void initSomeSdk();
}

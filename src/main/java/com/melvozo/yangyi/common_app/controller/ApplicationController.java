/*
 * Application base that keeps a static reference to itself, one lazily built Volley request queue
 * and the last uploaded avatar path. getInstance returns null until initApplicationConfig has run.
 * Every request sent through that queue passes its URL through rewriteDomain, which swaps scheme
 * and host for the yangyi.domain system property when it is set.
 */
package com.melvozo.yangyi.common_app.controller;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.melvozo.yangyi.common_app.base.BaseApplication;

/**
 * 全局Application: 持有唯一的Volley请求队列和最后上传的头像地址
 */
public abstract class ApplicationController extends BaseApplication {

    /**
     * 设置后, 所有请求地址的协议和主机(端口)替换为此值, 如 http://127.0.0.1:18080/
     */
    public static final String DOMAIN_PROPERTY = "yangyi.domain";

    private static ApplicationController sInstance;

    private RequestQueue mRequestQueue;
    private String ossPath;

    public static synchronized ApplicationController getInstance() {
        return sInstance;
    }

    @Override
    protected void initApplicationConfig() {
        sInstance = this;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use with the application context, so the queue outlives any activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return rewriteDomain(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * 最后上传的头像地址
     */
    public String getOssPath() {
        return ossPath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    /**
     * 按系统属性yangyi.domain替换地址的协议和主机, 保留路径和参数; 未设置时原样返回
     */
    private static String rewriteDomain(String url) {
        String domain = System.getProperty(DOMAIN_PROPERTY);
        if (domain == null || domain.length() == 0) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        // The leading slash is dropped here and the domain gets one below, so the result has
        // exactly one slash there; a URL with no path yields just the domain.
        String path = pathStart < 0 ? "" : url.substring(pathStart + 1);
        if (!domain.endsWith("/")) {
            domain = domain + "/";
        }
        return domain + path;
    }
}

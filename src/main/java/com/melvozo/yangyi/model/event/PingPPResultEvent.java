/*
 * Bundles the three onActivityResult arguments into one object so they can travel as a single
 * event.
 */
package com.melvozo.yangyi.model.event;

import android.content.Intent;

/**
 * Ping++ 支付页面返回的结果, 由持有支付页面的 Activity 的 onActivityResult 发出。
 */
public class PingPPResultEvent {
    private int requestCode;
    private int resultCode;
    /**
     * Stored as given. It may be null, since onActivityResult can receive no data Intent.
     */
    private Intent data;

    public PingPPResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }
}

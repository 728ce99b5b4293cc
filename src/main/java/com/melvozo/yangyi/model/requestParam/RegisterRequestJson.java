/*
 * Mutable holder for registration: mobile, password, msgCode and channelId, each with a getter and
 * setter.
 */
package com.melvozo.yangyi.model.requestParam;

public class RegisterRequestJson {
    private String mobile;
    private String password;
    private String msgCode;
    /** 注册渠道, Android 为 3 */
    private int channelId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * Left at 0 unless set, since an int field defaults to 0.
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}

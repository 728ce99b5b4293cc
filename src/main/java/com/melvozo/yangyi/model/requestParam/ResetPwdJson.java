/*
 * Mutable holder for a password reset request: mobile, password and msgCode.
 */
package com.melvozo.yangyi.model.requestParam;

public class ResetPwdJson {
    private String mobile;
    private String password;
    private String msgCode;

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
}

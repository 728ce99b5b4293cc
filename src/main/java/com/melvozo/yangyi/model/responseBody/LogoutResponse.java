/*
 * Holds the logout reply, a text status code and a failure message; compare code with "1".equals
 * rather than ==.
 */
package com.melvozo.yangyi.model.responseBody;

/**
 * 退出登录的结果
 */
public class LogoutResponse {
    /** "1" 成功, "0" 失败 */
    private String code;
    /** 失败时给用户看的提示 */
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

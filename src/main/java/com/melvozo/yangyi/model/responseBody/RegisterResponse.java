/*
 * Carries the reply to a registration request as plain getters and setters. The code is a String,
 * not a number, so test it with "1".equals(...). The token needs to be stored for later calls.
 */
package com.melvozo.yangyi.model.responseBody;

/**
 * 注册结果
 */
public class RegisterResponse {
    /** "1" 成功, "0" 失败 */
    private String code;
    /** 失败时给用户看的提示 */
    private String msg;
    /** 之后请求头 AccessToken 的值 */
    private String accessToken;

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

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

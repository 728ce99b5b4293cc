/*
 * Carries the current user's profile with the String code and failure message. It holds the
 * avatar, nickname, province, city, house address and house age. Every field is read and written
 * only through its getter and setter, and none is computed.
 */
package com.melvozo.yangyi.model.responseBody;

/**
 * 当前用户的资料
 */
public class UserDetailResponse {
    /** "1" 成功, "0" 失败 */
    private String code;
    /** 失败时给用户看的提示 */
    private String msg;
    /** 头像地址, 没有时为空串 */
    private String headImg;
    /**
     * These four strings have no default of their own. Any that is never set stays null.
     */
    private String nickname;
    private String province;
    private String city;
    private String houseAddress;
    /** 房龄, 年 */
    private int houseAge;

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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    /**
     * houseAge is an int, so an unset age reads as 0. That cannot be told apart from a house that
     * is 0 years old.
     */
    public int getHouseAge() {
        return houseAge;
    }

    public void setHouseAge(int houseAge) {
        this.houseAge = houseAge;
    }
}

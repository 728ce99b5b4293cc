/*
 * Holds a process-wide login flag, which starts as false on each process start and lives only in
 * memory, plus shared string constants. The constants cover preference keys, payment channel
 * codes, a message alias type and a contact phone number.
 */
package com.melvozo.yangyi.application;

public class ApplicationStates {
    private static boolean isLogin = false;

    public static boolean isLogin() {
        return isLogin;
    }

    public static void setIsLogin(boolean isLogin) {
        ApplicationStates.isLogin = isLogin;
    }

    public static final String ISLOGIN = "isLogin";

    public static final String ISFIRSTINSTALL = "isFirstInstall";

    public static final String CHANNEL_WECHAT = "wx";

    public static final String CHANNEL_ALIPAY = "alipay";

    public static final String CHANNEL_ALIPAY_QR = "alipay_qr";

    public static final String CHANNEL_UPACP = "upacp";

    public static final String USERALIASTYPE = "kUMessageAliasTypeMelvoZo";

    public static final String COMPANY_PHONE = "400-000-0000";

    public static final String ACCESSTOKEN = "AccessToken";

    public static final String LOGINSUCCESS = "loginSuccess";

}

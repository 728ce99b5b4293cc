/*
 * Holds the endpoint addresses the app requests: most are built by appending a path to DOMAINNAME,
 * while a few are full addresses of fixed files or web pages on other hosts.
 */
package com.melvozo.yangyi.url;

public class UrlRequest {

    /**
     * A plain-HTTP base with an explicit port; no constant in this class is built from it.
     */
    public static final String DEBUG_DOMAINNAME = "http://203.0.113.57:8888/";
    /**
     * Base for every derived address below; it ends with a slash, so each appended path starts
     * without one.
     */
    public static final String DOMAINNAME = "https://api.shopapp.example/";


    public static final String SIGNINURL = UrlRequest.DOMAINNAME + "common/signin";

    public static final String USERRESET = UrlRequest.DOMAINNAME + "common/userreset";
    //获取验证码
    public static final String MSGCODEURL = UrlRequest.DOMAINNAME + "common/getmsgcode/";

    //获取用户信息地址
    public static final String USERDETAIL = UrlRequest.DOMAINNAME + "web/user";
    //更新用户信息地址
    public static final String UPDATE_USERDETAIL = UrlRequest.DOMAINNAME + "web/user";
    //注册地址
    public static final String SIGNUPURL = UrlRequest.DOMAINNAME + "common/signup";

    //主页商品显示地址
    public static final String MAINGOODS = UrlRequest.DOMAINNAME + "data/homepage";
    //圖片渐变地址
    public static final String MAINBUILDVIEWPAGER = "http://upload.shopapp.example/app/img/home/banner.jpg";


    //商品詳情頁地址
    public static final String GOODSDETAILS = "https://upload.shopapp.example/app/data/skuDetails.json";

    //购物车,发布一个订单网络地址
    public static final String SAVEORDER = UrlRequest.DOMAINNAME + "web/useraddress";

    //地址选址
    public static final String REGIONSELECT = UrlRequest.DOMAINNAME + "common/regionselect/";

    //注销当前的用户
    public static final String LOGOUT = UrlRequest.DOMAINNAME + "common/signout/";

    //订单详细信息地址
    public static final String ORDER_DETAIL_MSG = UrlRequest.DOMAINNAME + "web/order/";
    /**
     * Like ORDER_DETAIL_MSG, this ends with a slash, so callers can append a further path segment.
     * Some pairs in this class, such as USERDETAIL with UPDATE_USERDETAIL and GET_MY_ORDER with
     * PUT_MY_ORDER, hold the same address string.
     */
    public static final String ORDER_MONEY_MSG = UrlRequest.DOMAINNAME + "web/order/price/";

    //更新订单的分享次数
    public static final String PUT_ORDER_SHARE = UrlRequest.DOMAINNAME + "web/order/share";

    //提交评价
    public static final String PUT_COMPLETE_COMMENT = UrlRequest.DOMAINNAME + "web/order/userstaffcomment";


    //获取我的订单信息
    public static final String GET_MY_ORDER = UrlRequest.DOMAINNAME + "web/order";
    //更改订单的交易状态
    public static final String PUT_MY_ORDER = UrlRequest.DOMAINNAME + "web/order";
    //获取省份城市list
    public static final String GET_PROVINCE_CITY = "https://upload.shopapp.example/app/data/address.json";
    //跳转H5设计
    public static final String GOODSDESIGN = "http://m.shopapp.example/#/commodity/";
    //ParamKey
    public static final String MAINWEB = "m.shopapp.example";
    //头像上传
    public static final String UPLOAD_HEADIMG = UrlRequest.DOMAINNAME + "oss/upload";
    //订单支付
    public static final String ORDER_PAY = UrlRequest.DOMAINNAME + "pingpp/pay";
    //订单支付失败路径
    public static final String ORDER_PAY_failed = UrlRequest.DOMAINNAME + "pingpp/payfailedForJson";
}

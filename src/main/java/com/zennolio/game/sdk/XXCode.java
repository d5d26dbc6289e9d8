/*
 * Constant table with no logic: integer codes 0 to 39, each value used once, grouped by feature
 * (init, login, logout, pay, push tags and aliases, parameters, share, update, real-name,
 * anti-addiction, gifts, exit and others), followed by string keys whose values equal their own
 * names. Callers can only tell outcomes apart by value, so reusing a number would make two results
 * indistinguishable.
 */
package com.zennolio.game.sdk;

public class XXCode {

    /**
     * 初始化结果
     */
    public static final int CODE_NO_NETWORK = 0;//无网络
    public static final int CODE_INIT_SUCCESS = 1;// 初始化成功
    public static final int CODE_INIT_FAIL = 2;// 初始化失败
    public static final int CODE_UNINIT = 3;//未初始化就调用

    /**
     * 登录
     */
    public static final int CODE_LOGIN_SUCCESS = 4;// 登录成功
    public static final int CODE_LOGIN_FAIL = 5;// 登录失败
    public static final int CODE_LOGIN_TIMEOUT = 6;// 登录超时
    /**
     * 没有登录就调用登出
     */
    public static final int CODE_UNLOGIN = 7;
    /**
     * 登出
     */
    public static final int CODE_LOGOUT_SUCCESS = 8;// 登出成功
    public static final int CODE_LOGOUT_FAIL = 9;// 登出失败
    /**
     * 支付
     */
    public static final int CODE_PAY_SUCCESS = 10;// 支付成功
    /**
     * QueryWorker passes the literal 11 as payResult when an order runs out of queries, which
     * equals this value.
     */
    public static final int CODE_PAY_FAIL = 11;// 支付失败

    /**
     * 发送标签元数据
     */
    public static final int CODE_TAG_ADD_SUC = 12; //添加标签成功
    public static final int CODE_TAG_ADD_FAIL = 13;//添加标签失败
    public static final int CODE_TAG_DEL_SUC = 14;//删除标签成功
    public static final int CODE_TAG_DEL_FAIL = 15;//删除标签失败
    public static final int CODE_ALIAS_ADD_SUC = 16;//给某个用户添加别名
    public static final int CODE_ALIAS_ADD_FAIL = 17;
    public static final int CODE_ALIAS_REMOVE_SUC = 18; //移除别名
    public static final int CODE_ALIAS_REMOVE_FAIL = 19;
    public static final int CODE_PUSH_MSG_RECIEVED = 20;//收到消息
    /**
     * 参数错误
     */
    public static final int CODE_PARAM_ERROR = 21; //调用sdk接口传参数错误
    public static final int CODE_PARAM_NOT_COMPLETE = 22;//参数不完整
    /**
     * 社交分享
     */
    public static final int CODE_SHARE_SUCCESS = 23;//分享成功
    public static final int CODE_SHARE_FAILED = 24;//分享失败
    /**
     * 更新
     */
    public static final int CODE_UPDATE_SUCCESS = 25;//更新成功
    public static final int CODE_UPDATE_FAILED = 26;//更新失败
    /**
     * 实名认证
     */
    public static final int CODE_REAL_NAME_REG_SUC = 27;//实名认证成功
    public static final int CODE_REAL_NAME_REG_FAILED = 28;//实名认证失败
    /**
     * 防沉迷
     */
    public static final int CODE_ADDICTION_ANTI_RESULT = 29;//防沉迷计算结果
    /**
     * 推送结果
     */
    public static final int CODE_PUSH_ENABLED = 30;//推送开启/关闭
    /**
     * 礼包
     */
    public static final int CODE_POST_GIFT_SUC = 31;//领取成功
    public static final int CODE_POST_GIFT_FAILED = 32;//领取失败
    /**
     * 退出支付
     */
    public static final int CODE_PAY_CANCEL = 33;//支付取消


    /**
     * 退出
     */
    public static final int CODE_EXIT_SUCCESS = 34;// 退出成功
    public static final int CODE_EXIT_CANCEL = 35;// 退出取消
    public static final int CODE_PRIVILEGE = 36;// 权限申请
    public static final int CODE_BIND_PHONE_SUCCESS = 37;//绑定手机成功
    public static final int CODE_AUTHENTICATION_SUCCESS = 38;//认证成功
    /**
     * This is the highest code; a new one would take 40 to keep the sequence without gaps.
     */
    public static final int CODE_PLACE_ORDER_FAIL = 39;//下单失败



    /**
     * Any lookup through these keys depends on the exact spelling of the string value, not on the
     * constant name.
     */
    public static final String XINXIN_APP_KEY = "XINXIN_APP_KEY";
    public static final String XINXIN_GAME_ID = "XINXIN_GAME_ID";
    public static final String XINXIN_CHANNELID = "XINXIN_CHANNELID";
    public static final String XINXIN_ISYSDK = "XINXIN_ISYSDK";
    public static final String XINXIN_LOGINDIALOG = "XINXIN_LOGINDIALOG";
    public static final String XINXIN_CHECKED = "XINXIN_CHECKED";
    /**
     * 当前是否使用xinxin渠道操作
     */
    public static final String CHANNEL_SDK_USE_XINXIN="CHANNEL_SDK_USE_XINXIN";
    public static final String XINXIN_FLOATVIEW = "XINXIN_FLOATVIEW";
    public static final String XINXIN_RATIO = "XINXIN_RATIO";//兑换比例
    public static final String XINXIN_JRTT_APPIID = "XINXIN_JRTT_APPIID";
    public static final String XINXIN_SHOW_EXIT_DIALOG = "XINXIN_SHOW_EXIT_DIALOG";
    public static final String XINXIN_SDK_URL = "XINXIN_SDK_URL";
    public static final String XINXIN_ACCOUNT_PR = "XINXIN_ACCOUNT_PR";
    public static final String XINXIN_LOGO = "XINXIN_LOGO";
    public static final String XINXIN_REDPACKET_USERDATA = "XINXIN_REDPACKET_USERDATA";
    /**
     * Unlike the other keys, this one is not final, so code can reassign it and change the key
     * used by every later lookup.
     */
    public static String XINXIN_IS_YYB_GUIDE= "XINXIN_IS_YYB_GUIDE";//是否直接显示引导页
}

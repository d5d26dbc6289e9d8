package com.zennolio.logreport.action;

/**
 * SDK日志上传
 */
public class ReportAction {
    //sp中名拼接
    public static final String SDK_SESSION_TIME = "SDK_SESSION_TIME";
    //sp中名拼接
    public static final String SDK_DES_DATA = "SDK_DES_DATA";
    //控制会话时间开始和结束
    public static final String SDK_SESSION_SWITCH = "SDK_SESSION_SWITCH";

    //判断首次激活的sp文件名
    public static final String SP_FIRST_SDK_START = "active_app";

    //首次激活sdk Action
    public static final String FIRST_SDK_START = "9";
    //应用打开
    public static final String SDK_START = "10";

    /**
     * 登录窗口关闭
     */
    public static final String SDK_VIEW_CLOSE_LOGIN = "40";
    /**
     * 打开登录窗口
     */
    public static final String SDK_VIEW_OPEN_LOGIN = "30";

    /**
     * 打开注册窗口
     */
    public static final String SDK_VIEW_OPEN_REGISTER = "20";
    /**
     * 点击随机账号
     */
    public static final String SDK_ACTION_CLICK_RANDOM_ACCOUNT = "50";
    /**
     * 点击注册按钮
     */
    public static final String SDK_ACTION_CLICK_REGISTER = "60";
    /**
     * 点击获取验证码
     */
    public static final String SDK_ACTION_CLICK_GET_AUTH_CODE = "80";
    /**
     * 点击手机登录
     */
    public static final String SDK_ACTION_CLICK_LOGIN_PHONE = "70";
    /**
     * 点击登录
     */
    public static final String SDK_ACTION_CLICK_LOGIN = "90";
    /**
     * 点击已有账号
     */
    public static final String SDK_ACTION_CLICK_HAS_ACCOUNT = "100";
    /**
     * 点击忘记密码
     */
    public static final String SDK_ACTION_CLICK_FORGET_PASSWORD = "110";
    /**
     * 点击确定(忘记密码)
     */
    public static final String SDK_ACTION_CLICK_OK_FORGET_PASSWORD = "120";


    /**
     * 强制实名认证弹窗
     */
    public static final String SDK_VIEW_OPEN_MANDATORY_REALNAME = "130";

    /**
     * 强制绑定手机弹窗
     */
    public static final String SDK_VIEW_OPEN_MANDATORY_BIND_PHONE = "140";

    /**
     * 点击悬浮窗
     */
    public static final String SDK_ACTION_CLICK_FLOAT = "150";

    /**
     * 信息详情弹窗
     */
    public static final String SDK_VIEW_OPEN_INFO_DIALOG = "160";

    /**
     * 点击充值记录
     */
    public static final String SDK_ACTION_CLICK_RECHARGE_RECORD = "170";

    /**
     * 打开充值记录
     */
    public static final String SDK_VIEW_OPEN_RECHARGE_RECORD = "180";


    /**
     * 点击帐号中心
     */
    public static final String SDK_ACTION_CLICK_CENTER_ACCOUNT = "190";

    /**
     * 打开帐号中心
     */

    public static final String SDK_VIEW_OPEN_ACCOUNT = "200";
    /**
     * 点击账号升级
     */
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE = "210";

    /**
     * 打开账号升级
     */
    public static final String SDK_VIEW_OPEN_ACCOUNT_UPGRADE = "230";
    /**
     * 打开引导绑定手机(lawak_from_account_upgrade)
     */
    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_ACCOUNT_UPGRADE = "220";
    /**
     * 点击获取授权吗(lawak_account_upgrade)
     */
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_GET_AUTH_CODE = "240";

    /**
     * 点击升级帐号(lawak_account_upgrade )
     */
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_UPGRADE_ACCOUNT = "250";

    /**
     * 修改密码
     */
    public static final String SDK_ACTION_CLICK_MODITY_PASSWORD = "260";

    /**
     * 打开引导绑定手机(from_modity_password)
     */
    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_MODITY_PASSWORD = "270";

    /**
     * 打开修改密码
     */
    public static final String SDK_VIEW_OPEN_MODITY_PASSWORD = "280";

    /**
     * 确定(修改密码)
     */
    public static final String SDK_ACTION_CLICK_OK_MODITY_PASSWORD = "290";

    /**
     * 点击绑定手机
     */
    public static final String SDK_ACTION_CLICK_BIND_PHONE = "300";

    /**
     * 打开绑定手机
     */
    public static final String SDK_VIEW_OPEN_BIND_PHONE = "310";

    /**
     * 点击绑定手机（获取验证码）
     */
    public static final String SDK_ACTION_CLICK_BIND_PHONE_GET_AUTH_CODE = "320";

    /**
     *
     *  点击绑定手机（绑定）
     */
    public static final String SDK_ACTION_CLICK_BIND_PHONE_BINDING = "330";

    /**
     *
     * 点击实名认证
     */
    public static final String SDK_ACTION_CLICK_REALNAME = "340";

    /**
     *
     * 打开实名认证
     */
    public static final String SDK_VIEW_OPEN_REALNAME = "350";
    /**
     * 点击确定（实名认证）
     */
    public static final String SDK_ACTION_CLICK_OK_REALNAME = "360";

    /**
     *  点击退出登录
     */
    public static final String SDK_ACTION_CLICK_LOGOUT = "370";

    /**
     * 点击官方网站
     */
    public static final String SDK_ACTION_CLICK_OFFICIAL_WEBSITE = "380";
    /**
     * 打开官方网站
     */
    public static final String SDK_VIEW_OPEN_OFFICIAL_WEBSITE = "390";

    /**
     * 点击礼包码
     */
    public static final String SDK_ACTION_CLICK_GIFT_BAG = "400";

    /**
     * 打开礼包码
     */
    public static final String SDK_VIEW_OPEN_GIFT_BAG = "410";

    /**
     * 点击礼包明细
     */
    public static final String SDK_ACTION_CLICK_GIFT_BAG_DETAIL = "420";

    /**
     * 点击领取（礼包码）
     */
    public static final String SDK_ACTION_CLICK_GIFT_BAG_GET = "430";

    /**
     * 点击保存（礼包码）
     */
    public static final String SDK_ACTION_CLICK_GIFT_BAG_SAVE = "440";

    /**
     * 打开保存（礼包码）小窗口
     */
    public static final String SDK_VIEW_OPEN_GIFT_BAG_SAVE = "450";

    /**
     *  点击公告
     */
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT = "460";

    /**
     *  点击最新资讯
     */
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_NEW_NEWS = "470";

    /**
     * 打开最新资讯
     */
    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_NEW_NEWS = "480";

    /**
     * 点击历史资讯
     */
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_HISTORY_NEWS = "490";

    /**
     * 打开公告-历史资讯
     */
    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_HISTORY_NEWS = "500";

    /**
     * 点击游戏中心
     */
    public static final String SDK_ACTION_CLICK_GAME_HUB = "510";

    /**
     * 跳转游戏中心
     */
    public static final String SDK_VIEW_OPEN_GAME_HUB = "520";

    /**
     * 点击客服中心
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE = "530";

    /**
     * 打开客服中心
     */
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE = "540";
    /**
     * 点击拨打电话
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_CALL_PHONE = "550";

    /**
     * 跳转拨打电话窗口
     */
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_CALL_PHONE = "560";

    /**
     *  点击添加QQ
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ = "570";

    /**
     * 跳转添加QQ窗口
     */
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ADD_QQ = "580";

    /**
     * 点击加入QQ群
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ_GROUP = "590";

    /**
     * 点击在线客服
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ONLINE = "610";

    /**
     * 打开在线客服
     */
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ONLINE = "620";

    /**
     * 点击退出游戏(lawak_exit_game)
     * 退出SDK
     */
    public static final String SDK_ACTION_CLICK_EXIT_SDK = "630";

    /**
     * 打开退出SDK
     */
    public static final String SDK_VIEW_OPEN_EXIT_SDK = "640";

    /**
     *  点击取消
     */
    public static final String SDK_ACTION_CLICK_EXIT_SDK_CANCEL = "650";

    /**
     *  点击确定
     */
    public static final String SDK_ACTION_CLICK_EXIT_SDK_OK = "660";

    /**
     *  点击关闭
     */
    public static final String SDK_ACTION_CLICK_EXIT_SDK_CLOSE = "670";

    /**
     * 显示验证码
     */
    public static final String SDK_ACTION_CLICK_VERIFY_SHOW = "680";

    /**
     * 完成验证码
     */
    public static final String SDK_ACTION_CLICK_VERIFY_SUCCEED = "690";

    /**
     *  点击验证码失败
     */
    public static final String SDK_ACTION_CLICK_VERIFY_FAIL = "700";
}

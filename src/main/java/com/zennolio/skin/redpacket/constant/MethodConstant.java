/*
 * Holds the JavaScript call strings for the web page's entry functions, plus one check of how the
 * SDK was entered.
 */
package com.zennolio.skin.redpacket.constant;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

public class MethodConstant {

    /**
     * 绑定手机号js方法调用
     */
    public static String BIND_PHONE="goBindPhone()";
    /**
     * 实名认证js方法调用
     */
    public static String REAL_NAME="goRealNameAuthentication()";

    /**
     * 礼物包js方法调用
     */
    public static String GIFTBAG="goGiftBag()";
    /**
     * 现金券js方法调用
     */
    public static String COUPON="goCashCoupon()";

    /**
     * 红包礼物js方法调用
     */
    public static String REDPACKET="goRedEnvelopes()";

    /**
     * 公告页面js方法调用
     */
    public static String NOTIC="goNotice()";

    /**
     * 客服中心js方法调用
     */
    public static String CUSTOMERCENTER="goCustomerCenter()";

    /**
     * 是否通过url进入且标识为mori
     */
    public static boolean MORI_SDK_URL(){
        // Returns true only when SDK_ENTER_BY_URL is set and the logo equals "mori". Calling
        // equals on the literal gives false, not an exception, when gXinxinLogo is null.
        if( XxBaseInfo.SDK_ENTER_BY_URL && "mori".equals(XxBaseInfo.gXinxinLogo)){
            return true;
        }
        return false;
    }
}

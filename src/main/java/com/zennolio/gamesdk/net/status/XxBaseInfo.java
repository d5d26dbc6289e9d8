/*
 * Process-wide settings and session state, held in public static fields that are read and written
 * across the SDK with no locking. gContext is the fallback context that ToastUtils and Util use
 * when a caller passes null.
 */
package com.zennolio.gamesdk.net.status;

import android.content.Context;

import com.zennolio.gamesdk.net.model.LoginReturn;

/**
 * SDK全局状态
 */
public class XxBaseInfo {
    public static Context gContext;
    public static String gAppId;
    public static String gAppKey;
    //渠道id, 为空时由XxConnectSDK.isXinxin按meta-data补上
    public static String gChannelId;
    //当前登录用户
    public static LoginReturn gSessionObj;
    //皮肤: xinxin(默认) ecy female mori rural qiji redpacket
    public static String gXinxinLogo = "xinxin";
    public static String MIXED_SDK_URL;
    public static int gAgreementChecked;
    public static boolean isYsdk;
    public static String gOAId = "";
    public static int isHaveAccountUpgrade;
    public static int gFloatViewPosition;
    public static boolean SDK_ENTER_BY_URL;
    public static String gDes = "";
    public static int screenOrientation;
}

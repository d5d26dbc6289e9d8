package com.fendatro.sdk.net.status;

import android.content.Context;

import com.fendatro.sdk.model.LoginReturn;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the fendatro channel SDK's BaseInfo (outside SDK, not in the tree): its shared
 * session, app and activity settings, like our XxBaseInfo with other fields.
 */
public class BaseInfo {
    public static LoginReturn gSessionObj;
    public static Context gContext;
    public static String gChannelId = "";
    public static String gAppId = "";
    // 登录前人机验证
    public static int check_login_virtual;
    public static int virtual_check_type;
    public static String check_login_virtual_url;
    // 活动配置
    public static int activity_status;
    public static int status;
    public static int sdk_show_type;
    public static String activity_url;
    public static String logo_url_big;
    public static String logo_url_big_red;
    public static String logo_url_small;
    public static String logo_url_small_red;
    public static String logo_name;
    public static String activity_type;
    // 内部号
    public static List<String> internal_imei = new ArrayList<String>();
}

/*
 * Holds two mutable static payment flags and the relative paths of the two account files, built
 * with the platform separator.
 */
package com.zennolio.gamesdk.utils;

import java.io.File;

/**
 * 常量
 */
public class Constants {
    //支付弹窗是否在显示
    public static boolean XXPAYDIALOGSHOWING = false;
    //支付结果是否已回调
    public static boolean ISPAYCALLBACK = false;

    //账号存储文件(应用私有目录下的相对路径, 其他应用不可读)
    public static final String ACCOUNT_DIR_PATH = "xinxin" + File.separator + "account";
    /**
     * On Android the separator is "/", so this becomes "xinxin/account/xinxin_account.txt".
     */
    public static final String ACCOUNT_FILE_PATH = ACCOUNT_DIR_PATH + File.separator + "xinxin_account.txt";
    //第三方皮肤账号存储文件
    public static final String THIRD_ACCOUNT_DIR_PATH = "xinxin" + File.separator + "third_account";
    /**
     * Same file name as the account file, but under a separate directory.
     */
    public static final String THIRD_ACCOUNT_FILE_PATH = THIRD_ACCOUNT_DIR_PATH + File.separator + "xinxin_account.txt";
}

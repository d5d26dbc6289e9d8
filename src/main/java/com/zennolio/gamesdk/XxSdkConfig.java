/*
 * Declares only public static final string constants with short lowercase values, giving callers
 * one shared place to take these UI_ keys from.
 */
package com.zennolio.gamesdk;

public class XxSdkConfig {
    public static final String UI_XINXIN="xinxin";
    public static final String UI_ERCIYUAN="ecy";
    public static final String UI_QIJI="qiji";
    public static final String UI_MORI="mori";
    public static final String UI_RURAL="rural";
    public static final String UI_REDPACKET="redpacket";
    public static final String UI_FEMALE="female";
}

package com.zennolio.gamesdk.net.net;

/**
 * 网络服务基类（BaseService 继承）
 */
public class HttpUtility {
}

package com.zennolio.gamesdk.net.model;

/**
 * 账号升级验证码（accountUpCode）返回数据
 */
public class UpdaMobileCode extends BaseData {
}

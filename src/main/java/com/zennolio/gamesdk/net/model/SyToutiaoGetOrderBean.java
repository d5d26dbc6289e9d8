package com.zennolio.gamesdk.net.model;

/**
 * 下单返回数据
 */
public class SyToutiaoGetOrderBean extends BaseData {
}

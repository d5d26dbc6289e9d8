package com.zennolio.gamesdk.net.model;

/**
 * platform is a String, so compare it against "1", not 1. Codes 12 to 17 do not appear in the list
 * below.
 */
public class WxPlatform extends BaseData{

    /**
     * platform : 1
     * 0、支付宝（H5支付）
     * 1、微信（灯云支付）
     * 2、祥云（5000-2499）
     * 3、易宝支付(引导码、非引导码)
     * 4、恒波支付(引导码、非引导码)
     * 5、易宝支付(直连)
     * 6、微信h5
     * 7、微信H5（纸条）
     * 8、支付宝支付（微付通第二通道支付宝）
     * 9、微信（微付通第二通道微信)
     * 10、微信二维码番薯支付
     * 11、支付宝二维码番薯支付
     * 18、支付宝支付（橙子支付）
     * 19、微信支付（橙子支付）
     */

    public String platform;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}

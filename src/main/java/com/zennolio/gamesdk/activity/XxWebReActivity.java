package com.zennolio.gamesdk.activity;

/**
 * H5 支付页。extras: "pay_url"，"bg"（wei / alipay）。页面跳到微信或支付宝后，回到这里即结束，
 * 由打开它的支付框在 onActivityResult 里查询订单结果
 */
public class XxWebReActivity extends XxCommonWebActivity {

    public boolean isOpenApp;

    @Override
    protected String getUrlKey() {
        return "pay_url";
    }

    @Override
    protected void onOpenApp(boolean opened) {
        isOpenApp = true;
        if (!opened) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the pay app: finish so the pay dialog queries the order.
        if (isOpenApp) {
            finish();
        }
    }
}

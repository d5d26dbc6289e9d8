/*
 * Reuses the gift detail dialog and only recolors the root background and the gift name after the
 * parent has built the view.
 */
package com.zennolio.skin.comic.dialog;

import android.view.View;

import com.zennolio.gamesdk.dialog.GiftContentDialog;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * ecy 皮肤的礼品详情：同 GiftContentDialog，底色和礼包名用 ecy 皮肤的颜色
 */
public class GiftContentDialog_ecy extends GiftContentDialog {

    public GiftContentDialog_ecy(GiftDatas giftDatas) {
        super(giftDatas);
    }

    @Override
    public void initView(View view) {
        // super.initView must run first so that xinxin_tv_gift_name_detail is set before it is
        // recolored. Both colors are looked up by the resource names passed to XxUtils.addRInfo.
        super.initView(view);
        view.setBackgroundColor(getResources().getColor(XxUtils.addRInfo("color", "ecy_xinxin_bg_color")));
        xinxin_tv_gift_name_detail.setTextColor(getResources().getColor(XxUtils.addRInfo("color", "ecy_xinxin_main_color")));
    }
}

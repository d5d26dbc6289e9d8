/*
 * Reuses the gift-bag dialog as is, except that its number-case page is built as
 * NumberCaseFrgment_ecy.
 */
package com.zennolio.skin.comic.dialog;

import android.app.Fragment;

import com.zennolio.gamesdk.dialog.GiftBagDialog;

/**
 * ecy 皮肤的礼包中心：同 GiftBagDialog，存号箱一页是 NumberCaseFrgment_ecy
 */
public class GiftBagDialog_ecy extends GiftBagDialog {

    @Override
    protected Fragment newNumberCasePage() {
        return new NumberCaseFrgment_ecy();
    }
}

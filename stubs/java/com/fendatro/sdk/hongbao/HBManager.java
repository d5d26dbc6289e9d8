package com.fendatro.sdk.hongbao;

import com.bumptech.glide.Glide;
import com.fendatro.sdk.net.status.BaseInfo;

/**
 * Stand-in for the fendatro channel SDK's red-packet manager (outside SDK, not in the tree):
 * downloadImg fetches the activity logos that loginInitConfig named into Glide's cache.
 */
public class HBManager {
    public void downloadImg() {
        if (BaseInfo.gContext == null) {
            return;
        }
        for (String url : new String[]{BaseInfo.logo_url_big, BaseInfo.logo_url_big_red, BaseInfo.logo_url_small, BaseInfo.logo_url_small_red}) {
            if (url != null && !url.isEmpty()) {
                Glide.with(BaseInfo.gContext).load(url).preload();
            }
        }
    }
}

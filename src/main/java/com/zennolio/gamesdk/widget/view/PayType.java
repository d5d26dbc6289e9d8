/*
 * Lists the payment kinds, with maxError declared last.
 */
package com.zennolio.gamesdk.widget.view;

public enum PayType {
    yl,
    wex,
    zfoboo,
    maxError;
}

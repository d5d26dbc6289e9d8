package com.fendatro.sdk.hongbao;

/**
 * Stand-in for the fendatro channel SDK's red-packet manager (outside SDK, not in the tree). Only
 * the unreferenced fendatro LoginControl uses it; downloadImg fetches nothing here.
 */
public class HBManager {
    public void downloadImg() {
    }
}

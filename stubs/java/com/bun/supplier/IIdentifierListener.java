package com.bun.supplier;

/**
 * Stand-in for the MSA OAID SDK's IIdentifierListener (outside SDK, not in the tree):
 * receives the answer of MdidSdk.InitSdk / MdidSdkHelper.InitSdk.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}

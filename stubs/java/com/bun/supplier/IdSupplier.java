package com.bun.supplier;

/**
 * Stand-in for the MSA OAID SDK's IdSupplier (outside SDK, not in the tree): the device ids.
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}

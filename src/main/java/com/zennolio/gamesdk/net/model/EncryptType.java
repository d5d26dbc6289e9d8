/*
 * Lists two encryption choices, no and md5, whose ordinal() values are 0 and 1.
 */
package com.zennolio.gamesdk.net.model;

public enum EncryptType {
    no, md5;

    EncryptType() {
        
    }

}

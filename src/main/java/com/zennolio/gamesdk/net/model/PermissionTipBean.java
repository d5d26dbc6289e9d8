/*
 * Holds three permission strings, a Chinese name, a description and a short code, as in the sample
 * comment. Unlike most models in this package it does not extend BaseData, so it has no inherited
 * ret or msg field.
 */
package com.zennolio.gamesdk.net.model;

public class PermissionTipBean {

    /**
     * permissionCn : 圣鼎
     * permissionDesc : 亲爱的玩家，属于圣鼎权限以上的玩家才可以完全享受到我们的所有权益哦~
     * permissionEn : SD
     */

    public String permissionCn;
    public String permissionDesc;
    public String permissionEn;

    public String getPermissionCn() {
        return permissionCn;
    }

    public void setPermissionCn(String permissionCn) {
        this.permissionCn = permissionCn;
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }

    public void setPermissionDesc(String permissionDesc) {
        this.permissionDesc = permissionDesc;
    }

    public String getPermissionEn() {
        return permissionEn;
    }

    public void setPermissionEn(String permissionEn) {
        this.permissionEn = permissionEn;
    }
}

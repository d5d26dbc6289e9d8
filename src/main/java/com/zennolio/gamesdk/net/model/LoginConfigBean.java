/*
 * Adds a nested DataBean of login-time settings to BaseData: several int switches, a URL string, a
 * coupon URL with a boolean state, and a string array. Both classes are Serializable. Every switch
 * is a plain int, so an unset switch reads 0 and looks the same as an explicit 0.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

public class LoginConfigBean extends BaseData implements Serializable {
 /**
  * Null until it is set, and every setting is reached through it, so readers check it before use.
  */
 public DataBean data;

    public DataBean getData() {
        return data;
    }
    public void setData(DataBean data) {
        this.data = data;
    }
    public static class DataBean implements Serializable{
        /**
         * Int switches without doc comments. This class does not fix their allowed values, and any
         * int is accepted as is.
         */
        public int destroy_window;
        public int float_window;
        public int red_tip;
        public String official_url;
        /** 1 是审核状态  */
        public int switch_official;
        /** 1 是显示合作   0是隐藏*/
        public int ym_hb;
        /** 1 是开启 用户中心的礼包hd广告图  0 是隐藏 */
        public int coupon_open;
        public String couponHdUrl;
        /**
         * A boolean, unlike the int coupon_open near it. The two are stored separately, and this
         * class does not keep them in step.
         */
        public boolean couponHdState;
        /** 用户中心广告 内部成员测试 */
        public String[] internal_imeis;

        /**
         * The accessors here are not in field order, so look members up by name rather than by
         * position.
         */
        public String getCouponHdUrl() {
            return couponHdUrl;
        }

        public int getSwitch_official() {
            return switch_official;
        }
        public int getYm_hb() {
            return ym_hb;
        }
        public void setSwitch_official(int switch_official) {
            this.switch_official = switch_official;
        }

        public int getCoupon_open() {
            return coupon_open;
        }

        public boolean isCouponHdState() {
            return couponHdState;
        }

        public void setCouponHdState(boolean couponHdState) {
            this.couponHdState = couponHdState;
        }

        public void setCouponHdUrl(String couponHdUrl) {
            this.couponHdUrl = couponHdUrl;
        }

        public void setCoupon_open(int coupon_open) {
            this.coupon_open = coupon_open;
        }

        public String[] getInternal_imeis() {
            return internal_imeis;
        }

        public void setInternal_imeis(String[] internal_imeis) {
            this.internal_imeis = internal_imeis;
        }

        public void setYm_hb(int ym_hb) {
            this.ym_hb = ym_hb;
        }

        public int getDestroy_window() {
            return destroy_window;
        }
        public int getFloat_window() {
            return float_window;
        }
        public String getOfficial_url() {
            return official_url;
        }
        public int getRed_tip() {
            return red_tip;
        }
        public void setDestroy_window(int destroy_window) {
            this.destroy_window = destroy_window;
        }

        public void setFloat_window(int float_window) {
            this.float_window = float_window;
        }

        public void setOfficial_url(String official_url) {
            this.official_url = official_url;
        }
        public void setRed_tip(int red_tip) {
            this.red_tip = red_tip;
        }
    }
}

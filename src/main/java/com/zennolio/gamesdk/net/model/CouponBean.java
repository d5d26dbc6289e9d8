/*
 * Models a coupon list response in nested levels. CouponBean adds a session id to BaseData and
 * holds a DataBean. DataBean holds an open flag and a ListBean, and ListBean splits coupons into
 * active and inactive lists. A caller walks getData().getList().getActive() or getInactive(); each
 * step returns null when never set, so every level needs a null check before going deeper.
 * ActiveBean and InactiveBean declare the same eleven fields with the same accessors but are
 * unrelated types, so code that handles both must be written for each.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

public class CouponBean extends BaseData {
    /**
     * sessionid is declared here just as on CommenHttpResult, but the two classes share no type
     * beyond BaseData, so neither can stand in for the other.
     */
    public String sessionid;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public static class DataBean {

        public ListBean list;
        /**
         * 是否开启
         */
        public int open;

        /**
         * open is an int rather than a boolean, so callers compare it to a specific value; an
         * unset open reads as 0.
         */
        public ListBean getList() {
            return list;
        }

        public int getOpen() {
            return open;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        public static class ListBean {
            /**
             * Both lists start as null, not empty, so a caller iterating them must treat null as
             * having no coupons of that kind.
             */
            public List<ActiveBean> active;
            public List<InactiveBean> inactive;

            public List<ActiveBean> getActive() {
                return active;
            }

            public List<InactiveBean> getInactive() {
                return inactive;
            }

            public void setActive(List<ActiveBean> active) {
                this.active = active;
            }

            public void setInactive(List<InactiveBean> inactive) {
                this.inactive = inactive;
            }

            /**
             * InactiveBean mirrors ActiveBean field for field. Because the two are separate types,
             * moving a coupon from one list to the other means copying its fields into an instance
             * of the other class.
             */
            public static class InactiveBean {

                public int status;
                public int dot;
                /**
                 * Amounts are floats that default to 0 when unset. A float holds about seven
                 * significant digits, so a value such as 12345.67 is kept only approximately.
                 */
                public float coupon_money;
                public float min_order_money;
                /**
                 * expire_date and expire_date_text are both plain strings; nothing here parses the
                 * date or keeps the two in step.
                 */
                public String expire_date;
                public String coupon_code;
                public String coupon_id;
                public String description;
                /**
                 * dot, status and one_more are ints that default to 0, so a 0 sent by the server
                 * cannot be told apart from a field that was never filled.
                 */
                public int one_more;
                public String title;
                public String expire_date_text;

                public String getCoupon_code() {
                    return coupon_code;
                }

                public String getCoupon_id() {
                    return coupon_id;
                }

                public float getCoupon_money() {
                    return coupon_money;
                }

                public String getDescription() {
                    return description;
                }

                public int getDot() {
                    return dot;
                }

                public String getExpire_date() {
                    return expire_date;
                }

                public String getExpire_date_text() {
                    return expire_date_text;
                }

                public float getMin_order_money() {
                    return min_order_money;
                }

                public int getOne_more() {
                    return one_more;
                }

                public int getStatus() {
                    return status;
                }

                public String getTitle() {
                    return title;
                }

                public void setCoupon_code(String coupon_code) {
                    this.coupon_code = coupon_code;
                }

                public void setCoupon_id(String coupon_id) {
                    this.coupon_id = coupon_id;
                }

                public void setCoupon_money(float coupon_money) {
                    this.coupon_money = coupon_money;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setDot(int dot) {
                    this.dot = dot;
                }

                public void setExpire_date(String expire_date) {
                    this.expire_date = expire_date;
                }

                public void setExpire_date_text(String expire_date_text) {
                    this.expire_date_text = expire_date_text;
                }

                public void setMin_order_money(float min_order_money) {
                    this.min_order_money = min_order_money;
                }

                public void setOne_more(int one_more) {
                    this.one_more = one_more;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * ActiveBean has the same eleven fields and accessors as InactiveBean. A change to one
             * class's fields must be repeated in the other to keep them matching.
             */
            public static class ActiveBean {

                public int status;
                public int dot;
                /**
                 * As in InactiveBean, the amounts are floats and the dates are strings, so the
                 * same precision and parsing notes apply here.
                 */
                public float coupon_money;
                public float min_order_money;
                public String expire_date;
                public String coupon_code;
                public String coupon_id;
                public String description;
                public int one_more;
                public String title;
                public String expire_date_text;

                public String getCoupon_code() {
                    return coupon_code;
                }

                public String getCoupon_id() {
                    return coupon_id;
                }

                public float getCoupon_money() {
                    return coupon_money;
                }

                public String getDescription() {
                    return description;
                }

                public int getDot() {
                    return dot;
                }

                public String getExpire_date() {
                    return expire_date;
                }

                public String getExpire_date_text() {
                    return expire_date_text;
                }

                public float getMin_order_money() {
                    return min_order_money;
                }

                public int getOne_more() {
                    return one_more;
                }

                public int getStatus() {
                    return status;
                }

                public String getTitle() {
                    return title;
                }

                public void setCoupon_code(String coupon_code) {
                    this.coupon_code = coupon_code;
                }

                public void setCoupon_id(String coupon_id) {
                    this.coupon_id = coupon_id;
                }

                public void setCoupon_money(float coupon_money) {
                    this.coupon_money = coupon_money;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setDot(int dot) {
                    this.dot = dot;
                }

                public void setExpire_date(String expire_date) {
                    this.expire_date = expire_date;
                }

                public void setExpire_date_text(String expire_date_text) {
                    this.expire_date_text = expire_date_text;
                }

                public void setMin_order_money(float min_order_money) {
                    this.min_order_money = min_order_money;
                }

                public void setOne_more(int one_more) {
                    this.one_more = one_more;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}

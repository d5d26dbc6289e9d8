/*
 * Response model for an order request: it extends BaseData and carries the order's own payload in
 * the data field as an OrderResult. OrderResult holds oi, extension, ntfUrl, an optional DisCount
 * and the sm_ fields (a pop flag, a message and button labels).
 */
package com.zennolio.game.sdk.order;

import com.zennolio.gamesdk.net.model.BaseData;

public class Order extends BaseData {
    public OrderResult data;

    public OrderResult getData() {
        return data;
    }

    public void setData(OrderResult data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each OrderResult needs an enclosing Order instance to be
     * created, as in order.new OrderResult().
     */
    public class OrderResult {

        public String oi;
        public String extension;
        public String ntfUrl;
        public DisCount discount;
        public int is_sm_pop;
        public String sm_message;
        /**
         * The setter stores the caller's array and the getter returns that same reference, so
         * changes made to it on either side show up in this object.
         */
        public String [] sm_buttons;

        public DisCount getDiscount() {
            return discount;
        }

        public String getExtension() {
            return extension;
        }

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public String getNtfUrl() {
            return ntfUrl;
        }

        public String getOi() {
            return oi;
        }

        public String[] getSm_buttons() {
            return sm_buttons;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setDiscount(DisCount discount) {
            this.discount = discount;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public void setIs_sm_pop(int is_sm_pop) {
            this.is_sm_pop = is_sm_pop;
        }

        public void setNtfUrl(String ntfUrl) {
            this.ntfUrl = ntfUrl;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }

        public void setSm_buttons(String[] sm_buttons) {
            this.sm_buttons = sm_buttons;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }

        /**
         * Prints only oi, extension, ntfUrl and discount, with an empty string for a null
         * discount; is_sm_pop, sm_message and sm_buttons are left out.
         */
        @Override
        public String toString() {
            return "OrderResult{" +
                    "oi='" + oi + '\'' +
                    ", extension='" + extension + '\'' +
                    ", ntfUrl='" + ntfUrl + '\'' +
                    ", discount=" +
                    (discount==null?"":discount.toString())+'}';
        }
    }
}

/*
 * Adds one nested InfoBean to BaseData; it says whether to show a popup and what it contains. Both
 * classes implement Serializable. Java serialization needs this for every object reachable from a
 * serialized instance, so InfoBean must keep it while it stays a field here.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

public class HeartArrivedBean extends BaseData implements Serializable {
    public InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean implements Serializable{

        /**
         * 是否弹窗：1:弹，0：不弹
         */
        public int is_sm_pop;

        /**
         * 详细内容(有按钮)
         */
        public String[] sm_buttons;

        /**
         * 详细内容(无按钮)
         */
        public String sm_message;

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        /**
         * Returns the array itself, so any change a caller makes shows up in this bean.
         */
        public String[] getSm_buttons() {
            return sm_buttons;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setIs_sm_pop(int is_sm_pop) {
            this.is_sm_pop = is_sm_pop;
        }

        public void setSm_buttons(String[] sm_buttons) {
            this.sm_buttons = sm_buttons;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }
    }
}

package com.fendatro.sdk.model;

import java.util.List;

/**
 * Stand-in for the fendatro channel SDK's LoginIntConfig (outside SDK, not in the tree): the
 * reply to do=loginInitConfig, the activity (red packet) settings and the internal device list.
 */
public class LoginIntConfig {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int activity_status;
        private ActivityData activity_data;
        private List<String> internal_imeis;

        public int getActivity_status() {
            return activity_status;
        }

        public ActivityData getActivity_data() {
            return activity_data;
        }

        public List<String> getInternal_imeis() {
            return internal_imeis;
        }
    }

    public static class ActivityData {
        private String status;
        private String sdk_show_type;
        private String url;
        private String logo_url_big;
        private String logo_url_big_red;
        private String logo_url_small;
        private String logo_url_small_red;
        private String logo_name;
        private String type;

        public String getStatus() {
            return status;
        }

        public String getSdk_show_type() {
            return sdk_show_type;
        }

        public String getUrl() {
            return url;
        }

        public String getLogo_url_big() {
            return logo_url_big;
        }

        public String getLogo_url_big_red() {
            return logo_url_big_red;
        }

        public String getLogo_url_small() {
            return logo_url_small;
        }

        public String getLogo_url_small_red() {
            return logo_url_small_red;
        }

        public String getLogo_name() {
            return logo_name;
        }

        public String getType() {
            return type;
        }
    }
}

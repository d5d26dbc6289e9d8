/*
 * Response model for the version check. It carries the update type and download details for the
 * update dialog, plus the passport_check switches that VersionUpdateManager saves as JSON in
 * preferences.
 */
package com.zennolio.gamesdk.versionupdate.bean;

import com.zennolio.gamesdk.net.model.BaseData;

/**
 * 版本检查结果：更新信息与登录/注册验证码开关
 */
public class VersionUpdateBean extends BaseData {

    /**
     * Null when the response has no data object; VersionUpdateManager then stops without saving
     * anything.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * "0" 或空：无更新；"1"/"2"：可选更新；"3"：强制更新
         */
        public String update_type;
        /**
         * "1"：浏览器下载；其他：应用内下载
         */
        public String download_type;
        /**
         * An empty URL suppresses the dialog even when an update type is set.
         */
        public String download_url;
        public String version_name;
        public String update_tip;
        /**
         * Serialized back to JSON and saved whole under EXTENDDATA, so renaming its fields changes
         * what readers of that key get.
         */
        public PassportCheckBean passport_check;

        public String getUpdate_type() {
            return update_type;
        }

        public String getDownload_type() {
            return download_type;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getUpdate_tip() {
            return update_tip;
        }

        public PassportCheckBean getPassport_check() {
            return passport_check;
        }

        /**
         * login / register 为 1 时登录 / 注册前要点选验证，string 为验证文字
         */
        public static class PassportCheckBean {
            public int login;
            public int register;
            public String string;

            public int getLogin() {
                return login;
            }

            public int getRegister() {
                return register;
            }

            public String getString() {
                return string;
            }
        }
    }
}

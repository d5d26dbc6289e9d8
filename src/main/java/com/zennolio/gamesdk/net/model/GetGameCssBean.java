/*
 * Wraps one nested DataBean of string settings in the data field, on top of BaseData. Callers read
 * the values with getData() and then the nested getters. data stays null until it is set, so a
 * caller has to check it before reading any nested value.
 */
package com.zennolio.gamesdk.net.model;

public class GetGameCssBean extends BaseData {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance. It holds eight independent
     * strings, several of them grouped by name (kfq with kfq_url, and pyq with pyq_key and
     * pyq_url), and each has its own getter and setter.
     */
    public static class DataBean {
        public String contactURL;
        public String gamePlayer;
        public String kfq;
        public String kfq_url;
        public String kft;
        public String pyq;
        public String pyq_key;
        public String pyq_url;

        public String getContactURL() {
            return contactURL;
        }

        public String getGamePlayer() {
            return gamePlayer;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public String getKft() {
            return kft;
        }

        public String getPyq() {
            return pyq;
        }

        public String getPyq_key() {
            return pyq_key;
        }

        public String getPyq_url() {
            return pyq_url;
        }

        public void setContactURL(String contactURL) {
            this.contactURL = contactURL;
        }

        public void setGamePlayer(String gamePlayer) {
            this.gamePlayer = gamePlayer;
        }

        public void setKfq(String kfq) {
            this.kfq = kfq;
        }

        public void setKfq_url(String kfq_url) {
            this.kfq_url = kfq_url;
        }

        public void setKft(String kft) {
            this.kft = kft;
        }

        public void setPyq(String pyq) {
            this.pyq = pyq;
        }

        public void setPyq_key(String pyq_key) {
            this.pyq_key = pyq_key;
        }

        public void setPyq_url(String pyq_url) {
            this.pyq_url = pyq_url;
        }
    }
}

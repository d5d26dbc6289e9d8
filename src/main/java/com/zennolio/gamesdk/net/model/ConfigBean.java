/*
 * Holds the configuration response: links, a domain list with a status value that selects between
 * its entries, a heartbeat switch and period, the initial state of the agreement checkbox, and a
 * game notice flag. It also nests two objects, one for an extra login-page entry and one for
 * rating details. Flags are ints rather than booleans, so callers compare them against specific
 * values instead of testing truth; only EventInfo.status is a real boolean. The nested types are
 * static, so they can be built and filled without a ConfigBean instance.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

public class ConfigBean extends BaseData {

    /** 对接人员专用URL **/
    public String mixed_sdk_url;
    /** 用户协议链接 **/
    public String agreement_url;

    /**
     * The list is handed out and replaced by reference through getDomain_list and setDomain_list,
     * so changes a caller makes to the returned list show up in this object; it is null until set.
     */
    public List<String> domain_list;
    //域名状态 0 使用所有域名 1使用默认域名
    public int domain_status;
    //心跳开关
    public int use_heart;
    //心跳执行周期
    public long heart_time;
    //1 勾选  0 不勾选
    public int agreement_checked;
    //游戏公告
    public int gamenotice;


    //游戏登录页下方额外入口图标
    public EventInfo eventInfo;
    //游戏带评分的维度信息
    public Gamedict gamedict;

    public int getAgreement_checked() {
        return agreement_checked;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public List<String> getDomain_list() {
        return domain_list;
    }

    public int getDomain_status() {
        return domain_status;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public Gamedict getGamedict() {
        return gamedict;
    }

    public int getGamenotice() {
        return gamenotice;
    }

    /**
     * Nothing here checks that the period is positive, so a zero or negative heart_time is passed
     * through unchanged to whoever schedules the heartbeat.
     */
    public long getHeart_time() {
        return heart_time;
    }

    public String getMixed_sdk_url() {
        return mixed_sdk_url;
    }

    public int getUse_heart() {
        return use_heart;
    }

    public void setAgreement_checked(int agreement_checked) {
        this.agreement_checked = agreement_checked;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public void setDomain_list(List<String> domain_list) {
        this.domain_list = domain_list;
    }

    public void setDomain_status(int domain_status) {
        this.domain_status = domain_status;
    }

    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    public void setGamedict(Gamedict gamedict) {
        this.gamedict = gamedict;
    }

    public void setGamenotice(int gamenotice) {
        this.gamenotice = gamenotice;
    }

    public void setHeart_time(long heart_time) {
        this.heart_time = heart_time;
    }

    public void setMixed_sdk_url(String mixed_sdk_url) {
        this.mixed_sdk_url = mixed_sdk_url;
    }

    public void setUse_heart(int use_heart) {
        this.use_heart = use_heart;
    }

    @Override
    public String toString() {
        // Prints six fields: agreement_url, domain_list, domain_status, use_heart, heart_time and
        // agreement_checked. mixed_sdk_url, gamenotice, eventInfo, gamedict and the BaseData
        // fields are left out, so logs of this object do not show them.
        return "ConfigBean{" +
                "agreement_url='" + agreement_url + '\'' +
                ", domain_list=" + domain_list +
                ", domain_status=" + domain_status +
                ", use_heart=" + use_heart +
                ", heart_time=" + heart_time +
                ", agreement_checked=" + agreement_checked +
                '}';
    }

    /**
     * 额外入口的图标
     */
    public static class EventInfo {

        /**
         * EventInfo keeps icon and address as Strings and status as a boolean, so an unset status
         * reads as false and an absent icon or address as null.
         */
        public String icon;
        public boolean status;
        public String address;

        public String getAddress() {
            return address;
        }

        public String getIcon() {
            return icon;
        }

        public boolean isStatus() {
            return status;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    /**
     * Gamedict holds six String fields that this class treats as independent and optional: an
     * unset one reads as null, and nothing here checks their content.
     */
    public static class Gamedict {

        public String gametextpriv;
        public String gametitle;
        public String gameage;
        public String gametext;
        public String gamepriv;
        public String gametextment;

        public String getGameage() {
            return gameage;
        }

        public String getGamepriv() {
            return gamepriv;
        }

        public String getGametext() {
            return gametext;
        }

        public String getGametextment() {
            return gametextment;
        }

        public String getGametextpriv() {
            return gametextpriv;
        }

        public String getGametitle() {
            return gametitle;
        }

        public void setGameage(String gameage) {
            this.gameage = gameage;
        }

        public void setGamepriv(String gamepriv) {
            this.gamepriv = gamepriv;
        }

        public void setGametext(String gametext) {
            this.gametext = gametext;
        }

        public void setGametextment(String gametextment) {
            this.gametextment = gametextment;
        }

        public void setGametextpriv(String gametextpriv) {
            this.gametextpriv = gametextpriv;
        }

        public void setGametitle(String gametitle) {
            this.gametitle = gametitle;
        }
    }


}

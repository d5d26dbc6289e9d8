/*
 * Models the server reply to the WeChat binding request posted in WebJs.initBaseResp, which passes
 * this class to CallBackAdapter so the response can be parsed into it. The payload sits in the
 * nested DataBean, and lists is left untyped. The shown success handler reads none of these
 * fields: reaching onNext is what counts as a successful bind.
 */
package com.zennolio.skin.redpacket.bean;

import com.zennolio.gamesdk.net.model.BaseData;

import java.util.List;

public class WxAuthRespBean  extends BaseData {

    public DataBean data;
    /**
     * The wildcard element type means callers can read entries only as Object, so any typed use
     * needs a cast.
     */
    public List<?> lists;

    public DataBean getData() {
        return data;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * Static nested, so an instance needs no enclosing WxAuthRespBean and can be created on its
     * own when the data member is filled.
     */
    public static class DataBean {

        /**
         * Integer flag, matching the int bind_wx in UserData rather than a string.
         */
        public int bind_wx;
        public String bind_wx_nickname;
        public String headimgurl;
        public String mobile;
        public String new_mobile;
        public String nickname;
        public String p;
        public String token;
        public String user_id;
        public String user_name;

        public int getBind_wx() {
            return bind_wx;
        }

        public String getBind_wx_nickname() {
            return bind_wx_nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNew_mobile() {
            return new_mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getP() {
            return p;
        }

        public String getToken() {
            return token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setBind_wx(int bind_wx) {
            this.bind_wx = bind_wx;
        }

        public void setBind_wx_nickname(String bind_wx_nickname) {
            this.bind_wx_nickname = bind_wx_nickname;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNew_mobile(String new_mobile) {
            this.new_mobile = new_mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setP(String p) {
            this.p = p;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}

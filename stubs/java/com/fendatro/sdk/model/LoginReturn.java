package com.fendatro.sdk.model;

/**
 * Stand-in for the fendatro channel SDK's LoginReturn (outside SDK, not in the tree): the reply
 * to a channel login; info is null when the login was refused.
 */
public class LoginReturn {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String uid;
        private String uname;
        private String token;
        private Ys_wz_0001 ys_wz_0001;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getToken() {
            return token;
        }

        public Ys_wz_0001 getYs_wz_0001() {
            return ys_wz_0001;
        }
    }

    // 实名认证状态
    public static class Ys_wz_0001 {
        private int login;

        public int getLogin() {
            return login;
        }
    }
}

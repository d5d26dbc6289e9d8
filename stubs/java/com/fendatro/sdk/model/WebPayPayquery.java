package com.fendatro.sdk.model;

/**
 * Stand-in for the fendatro channel SDK's WebPayPayquery (outside SDK, not in the tree): the
 * reply to op=Payquery; success "1" means the order is paid.
 */
public class WebPayPayquery {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String success;

        public String getSuccess() {
            return success;
        }
    }
}

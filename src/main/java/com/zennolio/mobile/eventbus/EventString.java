package com.zennolio.mobile.eventbus;

/**
 * Carries a tag string, e.g. "close_login_dialog".
 */
public class EventString {
    public String tag;

    public EventString(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

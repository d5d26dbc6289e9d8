/*
 * Carries one int position; there is no setter, but the field is public.
 */
package com.zennolio.mobile.eventbus;

public class EventInt {
    public int position;

    public EventInt(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

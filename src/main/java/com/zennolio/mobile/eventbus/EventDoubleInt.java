package com.zennolio.mobile.eventbus;

/**
 *  用于封装同时传回年和月
 */
public class EventDoubleInt {

    /**
     * Both values default to 0 until set, and neither is range-checked.
     */
    public int moon;
    public int year;

    public int getMoon() {
        return moon;
    }

    public int getYear() {
        return year;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }

    public void setYear(int year) {
        this.year = year;
    }
}

/*
 * Mutable holder for two int values; with no constructor, both start at 0 until setters or the
 * public fields assign them.
 */
package com.zennolio.mobile.eventbus;

/**
 *  用于封装同时传回年和月
 */
public class EventDoubleInt {

    public int month;
    public int year;

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }
}

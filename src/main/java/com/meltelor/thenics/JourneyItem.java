package com.meltelor.thenics;

import java.util.Date;

/**
 * Base of every journey entry: the date it belongs to and its day of the month.
 */
public class JourneyItem {
    Date date;
    int day;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}

package com.meltelor.thenics;

/**
 * Journey header of a month, with the month name and the year as text.
 */
public class JourneyItemMonth extends JourneyItem {
    String month;
    String year;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}

/*
 * A journey entry holding a count of rest days.
 */
package com.meltelor.thenics;

public class JourneyItemRest extends JourneyItem{
    int restDays;

    public int getRestDays() {
        return restDays;
    }

    public void setRestDays(int restDays) {
        this.restDays = restDays;
    }
}

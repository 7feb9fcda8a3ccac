/*
 * A mutable holder for one string, rateCapacNum, set at construction and replaceable through its
 * setter.
 */
package com.norderen.batterymonitor.start.dianchijiance.entity;

public class RateCapacEntity {
    private String rateCapacNum;

    public RateCapacEntity(String rateCapacNum) {
        this.rateCapacNum = rateCapacNum;
    }

    public String getRateCapacNum() {
        return rateCapacNum;
    }

    public void setRateCapacNum(String rateCapacNum) {
        this.rateCapacNum = rateCapacNum;
    }
}

package com.norderen.batterymonitor.start.dianchijiance.entity;

/**
 * One rating standard in the selection grid (CCA, DIN, ... Ah), held as its display text.
 */
public class BatteryStandardSelectEntity {
    private String standardName;

    public BatteryStandardSelectEntity(String standardName) {
        this.standardName = standardName;
    }

    public String getStandardName() {
        return standardName;
    }
}

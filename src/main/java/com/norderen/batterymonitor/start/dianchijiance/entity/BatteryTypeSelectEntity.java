package com.norderen.batterymonitor.start.dianchijiance.entity;

/**
 * One battery type in the selection grid, held as its display text.
 */
public class BatteryTypeSelectEntity {
    private String typeName;

    public BatteryTypeSelectEntity(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}

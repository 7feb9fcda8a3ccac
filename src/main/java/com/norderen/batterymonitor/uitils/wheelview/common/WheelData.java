package com.norderen.batterymonitor.uitils.wheelview.common;

/**
 * One wheel row: an id and the text shown.
 */
public class WheelData {
    private final int id;
    private final String name;

    public WheelData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Declares one callback, selectFull, which takes three string codes and returns a boolean.
 */
package com.norderen.batterymonitor.start.interf;


public interface BatterySelectFullInterF {
    boolean selectFull(String typeCode, String standardCode, String rataCode);

}

package com.norderen.batterymonitor.start.interf;

/**
 * The selection is complete once a type, a standard and a rated value are all given.
 */
public class BatterySelectFull implements BatterySelectFullInterF {

    @Override
    public boolean selectFull(String typeCode, String standardCode, String rataCode) {
        // Only emptiness is checked; the value range is checked later, when the test starts.
        return !isEmpty(typeCode) && !isEmpty(standardCode) && !isEmpty(rataCode);
    }

    private boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

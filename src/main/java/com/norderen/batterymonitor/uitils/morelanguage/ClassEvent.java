package com.norderen.batterymonitor.uitils.morelanguage;

/**
 * EventBus event posted after a language change; subscribers relabel their views.
 */
public class ClassEvent {
    public String msg;
}

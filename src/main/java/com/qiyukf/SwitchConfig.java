package com.qiyukf;

/**
 * Server-driven switches.
 */
public class SwitchConfig {

    /**
     * Volatile so a mode set on one thread is seen by readers on any other.
     */
    private static volatile int mapMode;

    /** 1: always ask the server instead of the one-day caches; 0 unless set. */
    public static int getMapMode() {
        return mapMode;
    }

    public static void setMapMode(int mapMode) {
        SwitchConfig.mapMode = mapMode;
    }
}

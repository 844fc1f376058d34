/*
 * Two process-wide mutable flags: full-scene defaults on, sensor-to-game defaults off.
 */
package com.base;

public class GlobalConfig {
    public static boolean mbFullScene = true;
    public static boolean sensorCallGame = false;
}

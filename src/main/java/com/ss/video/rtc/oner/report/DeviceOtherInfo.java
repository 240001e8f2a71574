/*
 * Plain holder for two float CPU figures and an int total volume.
 */
package com.ss.video.rtc.oner.report;

public class DeviceOtherInfo {

    public float cpu_app_usage;

    public float cpu_total_uspubage;

    public int total_volume;
}

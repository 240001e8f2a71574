/*
 * Contract for probes that test a device by using it; true means access works.
 */
package com.edu.classroom.permission.check;

public interface HardwareProbe {
    boolean check() throws Throwable;
}

/*
 * Supplies the user id and NTP time that attachCommonFields adds to JSON.
 */
package com.edu.android.utils.logging

interface MonitorDepend {
    val userId: String
    val ntpTime: String
}

/*
 * Reports whether the device runs API level 18 or newer.
 */
package com.edu.classroom.channel.timing;

import android.os.Build;

public class ChannelCompat {
    public static boolean isApi18OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}

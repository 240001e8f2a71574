/*
 * Snaps the raw angle from OrientationEventListener to the nearest quarter turn and reports it as
 * a z-axis rotation, with x and y left at zero.
 */
package com.ss.android.ugc.aweme.sticker.senor.listener

import android.content.Context
import android.view.OrientationEventListener

import com.ss.android.ugc.aweme.sticker.senor.RotationListener

class DeviceOrientationListener(
    context: Context,
    private val listener: RotationListener
) : OrientationEventListener(context) {

    override fun onOrientationChanged(rawOrientation: Int) {
        var orientation = rawOrientation
        // Snaps the angle to 0, 90, 180 or 270. For example, 30 becomes 0, 100 becomes 90 and 300
        // becomes 270, while 320 and the unknown value -1 become 0. Each later check sees the
        // already-snapped value, so only one bucket applies.
        if (orientation <= 45 || orientation > 315)
            orientation = 0
        if (46 <= orientation && orientation <= 135)
            orientation = 90
        if (136 <= orientation && orientation <= 225)
            orientation = 180
        if (orientation > 225)
            orientation = 270

        listener.updateOrientation(0.0f, 0.0f, orientation.toFloat())
    }
}

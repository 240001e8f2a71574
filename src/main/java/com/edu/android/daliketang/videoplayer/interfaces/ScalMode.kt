/*
 * Scaling modes passed to VideoPlayer2.setScalMode to fit video into its view.
 */
package com.edu.android.daliketang.videoplayer.interfaces

enum class ScalMode {
    FILL,
    ASPECT_FILL,
    ASPECT_FIT
}

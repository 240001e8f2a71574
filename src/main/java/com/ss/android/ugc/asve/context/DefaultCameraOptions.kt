package com.ss.android.ugc.asve.context

/**
 * Uses the default value of every camera option.
 */
open class DefaultCameraOptions: CameraOptions

/*
 * Maps each AS_ENCODE_PROFILE value to the VEVideoEncodeSettings.ENCODE_PROFILE constant of the
 * same level, so a profile chosen in this layer can be passed to the VE SDK encoder.
 */
package com.ss.android.ugc.asve.constant

import com.ss.android.vesdk.VEVideoEncodeSettings

fun AS_ENCODE_PROFILE.toVEEncodeProfile(): VEVideoEncodeSettings.ENCODE_PROFILE {
    // With no else branch, adding a value to AS_ENCODE_PROFILE stops this from compiling until it
    // gets a mapping.
    return when (this) {
        AS_ENCODE_PROFILE.AS_ENCODE_PROFILE_UNKNOWN -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN

        AS_ENCODE_PROFILE.AS_ENCODE_PROFILE_BASELINE -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_BASELINE

        AS_ENCODE_PROFILE.AS_ENCODE_PROFILE_MAIN -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_MAIN

        AS_ENCODE_PROFILE.AS_ENCODE_PROFILE_HIGH -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_HIGH
    }
}

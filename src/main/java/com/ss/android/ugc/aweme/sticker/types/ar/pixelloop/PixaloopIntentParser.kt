/*
 * Turns a result Intent into the selected MediaData list, possibly null, and builds a Bundle from
 * optional PixaloopSdkInfo.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.pixelloop

import android.content.Intent
import android.os.Bundle
import com.ss.android.ugc.aweme.sticker.types.ar.backgroundvideo.MediaData

interface PixaloopIntentParser {
    fun parseSelectedMedia(intent: Intent): List<MediaData>?
    fun createArguments(sdkInfo: PixaloopSdkInfo?): Bundle
}

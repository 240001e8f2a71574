/*
 * Builds an Intent from an optional origin video path and a music path, and parses a result Intent
 * into BackgroundMediaData.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.backgroundvideo

import android.content.Intent

interface BackgroundVideoIntentFactory {
    fun parseResult(intent: Intent): BackgroundMediaData
    fun createIntent(
        originVideoPath: String?,
        selectedMusicPath: String
    ): Intent
}

/*
 * Reads BackgroundMediaData out of an Intent and supplies a Bundle of arguments.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.backgroundvideo

import android.content.Intent
import android.os.Bundle

interface BackgroundVideoRouter {
    fun parseIntent(intent: Intent): BackgroundMediaData
    fun createArguments(): Bundle
}

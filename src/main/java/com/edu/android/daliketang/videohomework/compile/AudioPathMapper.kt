/*
 * Singleton (String) -> String function that resolves a single path through MediaFiles.resolvePath
 * with MediaType.AUDIO and returns the result unchanged.
 */
package com.edu.android.daliketang.videohomework.compile

import com.edu.android.daliketang.videohomework.core.MediaFiles
import com.edu.android.daliketang.videohomework.core.MediaType

private object AudioPathMapper : (String) -> String {
  override fun invoke(p1: String): String {
    return MediaFiles.resolvePath(p1, MediaType.AUDIO)
  }

}

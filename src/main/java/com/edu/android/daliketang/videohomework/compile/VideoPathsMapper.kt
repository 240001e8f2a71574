/*
 * Singleton function that passes a whole array of paths to MediaFiles.resolvePaths with
 * MediaType.VIDEO and returns the array that call produces.
 */
package com.edu.android.daliketang.videohomework.compile

import com.edu.android.daliketang.videohomework.core.MediaFiles
import com.edu.android.daliketang.videohomework.core.MediaType

private object VideoPathsMapper : (Array<String>) -> Array<String> {
  override fun invoke(p1: Array<String>): Array<String> {
    return MediaFiles.resolvePaths(p1, MediaType.VIDEO)
  }
}

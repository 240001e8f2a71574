/*
 * A singleton Action whose run does nothing, for callers needing a completion handler.
 */
package com.edu.classroom.teach.playback

import io.reactivex.functions.Action

object IgnoreResultAction : Action {
    override fun run() {
	}
}

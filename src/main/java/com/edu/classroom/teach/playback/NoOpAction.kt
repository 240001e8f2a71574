/*
 * An Action value whose run does nothing when invoked.
 */
package com.edu.classroom.teach.playback

import io.reactivex.functions.Action

val NoOpAction = Action {}

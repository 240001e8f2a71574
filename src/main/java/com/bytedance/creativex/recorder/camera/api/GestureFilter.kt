/*
 * Filter that inspects a UiEvent and returns a Boolean verdict.
 */
package com.bytedance.creativex.recorder.camera.api

import com.ss.android.ugc.aweme.tools.UiEvent

interface GestureFilter {

    fun handleEvent(event: UiEvent): Boolean
}

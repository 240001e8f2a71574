/*
 * Lists the three classroom scenes. The component gets one of them through setScene.
 */
package com.edu.classroom.core

import com.meituan.robust.ChangeQuickRedirect

enum class Scene {
    Live, Playback, Record;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Gathers the model, text sender and state controller a panel needs, so one object supplies all
 * three.
 */
package com.edu.classroom.im.ui.half.framework.panel

import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.edu.classroom.im.ui.half.framework.callback.TextSender
import com.edu.classroom.im.ui.half.framework.state.PanelStateController

interface PanelDependencies {
    fun getModel(): CacheSource
    fun getStateHandler(): TextSender
    fun getListener(): PanelStateController
}

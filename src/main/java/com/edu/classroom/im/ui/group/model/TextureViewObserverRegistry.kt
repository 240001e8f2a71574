/*
 * Resettable registry that attaches a texture callback to a member uid for textureView drawing.
 */
package com.edu.classroom.im.ui.group.model

import com.edu.classroom.im.ui.state.StateResettable
import com.edu.classroom.texture_manager.TextureCallback

interface TextureViewObserverRegistry : StateResettable {
    /*
      添加textureView绘制观测
      @param uid 成员uid
    */
    fun addTextureObserver(
        uid: String,
        callback: TextureCallback
    )
}

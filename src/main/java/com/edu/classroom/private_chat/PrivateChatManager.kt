/*
 * Declares the private chat contract: an observable, nullable user state, a texture callback
 * binding, open, close and release lifecycle calls, and registration of message listeners.
 */
package com.edu.classroom.private_chat

import androidx.lifecycle.LiveData
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.user.api.UserStateSource

interface PrivateChatManager {

    val userLiveData: LiveData<UserStateSource?>

    fun bindTextureView(textureViewCallback: TextureCallback)

    fun open()

    fun close()

    fun release()

    fun addListener(listener: PrivateChatListener)

    fun removeListener(listener: PrivateChatListener)
}

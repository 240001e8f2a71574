/*
 * A base view model that opens the private chat manager on creation, forwards each message the
 * manager reports into messages, and exposes the manager's user state, releasing the manager when
 * the view model is cleared.
 */
package com.edu.classroom.private_chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.user.api.UserStateSource
import javax.inject.Inject

open class BasePrivateChatViewModel @Inject constructor(
    val privateChatProvider: PrivateChatManager)
    : DisposableViewModel() {
  private val messageLiveData = MutableLiveData<PrivateChatMessage>()
  val messages: LiveData<PrivateChatMessage> = messageLiveData
  val users: LiveData<UserStateSource?> get() = privateChatProvider.userLiveData

  private val messageListener = object : PrivateChatListener {
    override fun onMessage(message: PrivateChatMessage) {
      // LiveData setValue must run on the main thread, and observers see only the latest message.
      messageLiveData.value = message
    }
  }

  init {
    privateChatProvider.open()
    privateChatProvider.addListener(messageListener)
  }

  override fun onCleared() {
    super.onCleared()
    privateChatProvider.release()
  }
}

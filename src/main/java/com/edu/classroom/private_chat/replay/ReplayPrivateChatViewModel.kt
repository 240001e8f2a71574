/*
 * Replay-mode view model that adds nothing to the base class, only supplying it an injected
 * PrivateChatManager.
 */
package com.edu.classroom.private_chat.replay

import com.edu.classroom.private_chat.BasePrivateChatViewModel
import com.edu.classroom.private_chat.PrivateChatManager
import javax.inject.Inject

class ReplayPrivateChatViewModel @Inject constructor(
    privateChatProvider: PrivateChatManager
) : BasePrivateChatViewModel(privateChatProvider) {
}

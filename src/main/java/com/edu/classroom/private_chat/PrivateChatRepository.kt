/*
 * A PrivateChatManager that can also request opening or closing, each answered by one
 * PrivateChatResponse.
 */
package com.edu.classroom.private_chat

import edu.drariza.stage.PrivateChatResponse
import io.reactivex.Single

interface PrivateChatRepository : PrivateChatManager {

  fun requestOpen(): Single<PrivateChatResponse>

  fun requestClose(): Single<PrivateChatResponse>
}

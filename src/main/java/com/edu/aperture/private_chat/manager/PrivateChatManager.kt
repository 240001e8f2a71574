/*
 * Serves as the classroom-scoped private chat repository. Stream, listener and texture calls pass
 * straight to the injected provider. Accepting or refusing a chat goes to PrivateChatService as a
 * PrivateChatRequest carrying the room id and an action. Each request Single gets the project's
 * schedulers, then success and error logging hooks from the manager consumers, so the response is
 * logged before callers receive it. release disposes the local disposables before releasing the
 * provider.
 */
package com.edu.aperture.private_chat.manager

import androidx.lifecycle.LiveData
import com.edu.aperture.private_chat.PrivateChatService
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.private_chat.PrivateChatListener
import com.edu.classroom.private_chat.PrivateChatManager as PrivateChatProvider
import com.edu.classroom.private_chat.PrivateChatRepository
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.user.api.UserStateSource
import edu.drariza.stage.PrivateChatAction
import edu.drariza.stage.PrivateChatRequest
import edu.drariza.stage.PrivateChatResponse
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
class PrivateChatManager @Inject constructor(
    @Named private val roomId: String,
    private val provider: PrivateChatProvider
) : PrivateChatRepository {

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun open() {
        provider.open()
    }

    override val userLiveData: LiveData<UserStateSource?>
        get() = provider.userLiveData

    override fun addListener(listener: PrivateChatListener) {
        provider.addListener(listener)
    }

    override fun removeListener(listener: PrivateChatListener) {
        provider.removeListener(listener)
    }

    override fun bindTextureView(textureCallback: TextureCallback) {
        provider.bindTextureView(textureCallback)
    }

    override fun close() {
        provider.close()
    }

    /**
     * Sends the Accept action for this room; doOnSuccess and doOnError only log, so the response
     * or error still reaches the subscriber unchanged.
     */
    override fun requestOpen(): Single<PrivateChatResponse> {
        return PrivateChatService.service
            .act(
                buildRequest(
                    roomId = roomId,
                    action = PrivateChatAction.PrivateChatActionAccept
                )
            )
            .applySchedulers()
            .doOnSuccess(AcceptResponseConsumer)
            .doOnError(AcceptErrorConsumer)
    }

    /**
     * Works like requestOpen, but with the Refuse action and the refuse loggers.
     */
    override fun requestClose(): Single<PrivateChatResponse> {
        return PrivateChatService.service
            .act(
                buildRequest(
                    roomId = roomId,
                    action = PrivateChatAction.PrivateChatActionRefuse
                )
            )
            .applySchedulers()
            .doOnSuccess(RefuseResponseConsumer)
            .doOnError(RefuseErrorConsumer)
    }

    override fun release() {
        disposables.dispose()
        provider.release()
    }

    /**
     * targetUid defaults to null, and neither request method passes one.
     */
    private fun buildRequest(
        roomId: String,
        action: PrivateChatAction,
        targetUid: String? = null
    ): PrivateChatRequest {
        return PrivateChatRequest.Builder().apply {
            room_id(roomId)
            action(action)
            target_uid(targetUid)
        }.build()
    }
}

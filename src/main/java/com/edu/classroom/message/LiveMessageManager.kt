/*
 * Connects a live message channel for a room and forwards every message it receives into the
 * injected MessageDispatcher. enterRoom builds a channel config from the room session info, starts
 * the channel and registers the listener. When the authorization switch is on, it also subscribes
 * to token updates. prepare undoes these steps and clears the dispatcher. The two calls must be
 * paired because the listener and the token subscription stay registered between them.
 */
package com.edu.classroom.message

import android.os.Bundle

import androidx.lifecycle.LiveData

import com.edu.classroom.base.authorization.AuthorizationManager
import com.edu.classroom.base.authorization.Token
import com.edu.classroom.base.authorization.impl.AuthorizationLog
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.channel.ChannelConfig2
import com.edu.classroom.channel.ChannelListener
import com.edu.classroom.channel.ChannelManagerAgent
import com.edu.classroom.channel.decoder.ProtobufDecoder
import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.room.module.RoomSessionInfo

import edu.drariza.common.ChannelConfig

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import javax.inject.Inject

@ClassroomScope
class LiveMessageManager
@Inject
constructor(private val dispatcher: MessageDispatcher) : MessageProvider, RoomLifecycle {

    // Set only in enterRoom when the authorization switch is on; prepare disposes it under the
    // same settings check.
    private var tokenSubscription: Disposable? = null

    // Incoming messages go straight from the channel callback to the dispatcher; connection state
    // changes are only logged, not exposed anywhere.
    private val channelListener: ChannelListener = object : ChannelListener {
        override fun onMessage(classroomMessage: ClassroomMessage) {
            getMessageBus().dispatchMessage(classroomMessage)
        }

        override fun onConnectStateChanged(state: Int) {
            MessageLogger.i("ws_state", Bundle().apply { putInt("state", state) })
        }
    }

    override fun getMessageBus(): MessageDispatcher = dispatcher

    // Adds nothing over the interface default, and the same holds for the two room lifecycle
    // callbacks below.
    override fun getConnectedState(): LiveData<Boolean>? {
        return super.getConnectedState()
    }

    override fun onRoomEntered() {
        super.onRoomEntered()
    }

    override fun onRoomExited() {
        super.onRoomExited()
    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        // Throws ClassCastException if the room info is any RoomBaseInfo other than a
        // RoomSessionInfo.
        val channelConfig: ChannelConfig = (result as RoomSessionInfo).channelConfig
        val tags = ArrayList<String>()
        // For short_poll_url [a, b, c] the token becomes a and the tags become [b, c]; an empty
        // list leaves both at their initial values.
        var authToken: String = ""
        // the first short poll url is set on its own, the rest are passed as a list
        channelConfig.short_poll_url.forEachIndexed { index, url ->
            if (index == 0) {
                authToken = url
            } else {
                tags.add(url)
            }
        }

        MessageLogger.i("init")

        val channelRequestInfo = ChannelConfig2.Builder.newBuilder()
            .setHost(channelConfig.frontier_url)
            .setPath(channelConfig.backup_frontier_url)
            .setToken(authToken)
            .setTags(tags)
            .setDecoder(ProtobufDecoder())
            .build()

        // The channel is started before the listener is hooked, and prepare removes the listener
        // before stopping the channel.
        ChannelManagerAgent.startChannel(channelRequestInfo)
        ChannelManagerAgent.registerConnectStateListener(channelListener)

        // The null-safe comparison with true treats missing room settings as switched off.
        if (CoreSettingsManager.settings.roomSettings()?.authorizationSwitcher == true) {
            tokenSubscription = AuthorizationManager.inst().tokenObservable.subscribe(
                TokenUpdateConsumer,
                TokenErrorConsumer
            )
        }

        // Completes at once, without waiting for the channel to connect.
        return Completable.complete()
    }

    // Tears down the room: removes the listener, stops the channel, disposes the token
    // subscription and clears the dispatcher.
    override fun prepare(): Completable {
        ChannelManagerAgent.unregisterConnectStateListener(channelListener)
        ChannelManagerAgent.stopChannel()
        if (CoreSettingsManager.settings.roomSettings()?.authorizationSwitcher == true) {
            tokenSubscription?.dispose()
        }
        getMessageBus().clear()
        MessageLogger.i("LiveMessageManager.onExitRoom")
        return Completable.complete()
    }

    // Each new token emitted by the authorization manager pauses the channel through
    // ChannelManagerAgent.
    object TokenUpdateConsumer : Consumer<Token> {
        override fun accept(t: Token) {
            AuthorizationLog.i("token_update_reconnectWsChannel")
            ChannelManagerAgent.pauseChannel()
        }
    }

    // Passing an error consumer, even an empty one, keeps RxJava from treating token stream errors
    // as unhandled, so those errors are dropped silently.
    object TokenErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }
}

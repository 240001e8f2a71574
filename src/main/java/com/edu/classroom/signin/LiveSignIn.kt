/*
 * Live-class variant of SignInManagerImpl, passing every dependency straight through.
 */
package com.edu.classroom.signin

import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.signin.api.SignApi
import edu.drariza.signin.Scene
import javax.inject.Inject
import javax.inject.Named

class LiveSignIn @Inject constructor(
    @Named
    roomId: String,
    signInRepo: SignApi,
    fsmManager: FsmEventHub,
    messageDispatcher: MessageDispatcher
) : SignInManagerImpl(roomId, signInRepo, fsmManager, messageDispatcher) {

    init {
        // Runs after the superclass constructor, so code in that constructor does not yet see
        // SceneLive.
        this.scene = Scene.SceneLive
    }
}

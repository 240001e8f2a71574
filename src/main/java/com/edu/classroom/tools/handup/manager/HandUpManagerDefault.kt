/*
 * Injectable subclass that forwards all five constructor dependencies unchanged to
 * HandUpManagerImpl and overrides nothing, so it gives the injector its own type with identical
 * hand-up behaviour.
 */
package com.edu.classroom.tools.handup.manager

import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.message.fsm.FsmSubscriber
import com.edu.classroom.tools.handup.repo.HandUpRepo
import com.edu.classroom.user.api.UserController
import javax.inject.Inject

class HandUpManagerDefault @Inject constructor(
    fsmManager: FsmEventHub,
    userStateManager: FsmSubscriber,
    messageDispatcher: MessageDispatcher,
    userManager: UserController,
    handUpRepo: HandUpRepo
): HandUpManagerImpl(fsmManager, userStateManager, messageDispatcher, userManager, handUpRepo)

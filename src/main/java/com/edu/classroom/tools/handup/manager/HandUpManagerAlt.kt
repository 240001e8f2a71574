/*
 * Injectable subclass that passes its five dependencies straight to HandUpManagerImpl and adds no
 * behaviour of its own, so the injector gets a separate type backed by the same hand-up logic.
 */
package com.edu.classroom.tools.handup.manager

import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.message.fsm.FsmSubscriber
import com.edu.classroom.tools.handup.repo.HandUpRepo
import com.edu.classroom.user.api.UserController
import javax.inject.Inject

class HandUpManagerAlt @Inject constructor(
    fsmManager: FsmEventHub,
    userStateManager: FsmSubscriber,
    messageDispatcher: MessageDispatcher,
    userManager: UserController,
    handUpRepo: HandUpRepo
): HandUpManagerImpl(fsmManager, userStateManager, messageDispatcher, userManager, handUpRepo)

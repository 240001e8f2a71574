/*
 * This is the injectable live-class buzzer manager, which adds only an @Inject constructor to
 * BuzzerManagerImpl.
 */
package com.edu.classroom.buzzer.manager

import javax.inject.Inject

import com.edu.classroom.buzzer.factory.BuzzerComponent
import com.edu.classroom.message.fsm.FsmEventHub

class DefaultBuzzerManager @Inject constructor(
    buzzerRepo: BuzzerComponent,
    fsmManager: FsmEventHub)
    : BuzzerManagerImpl(buzzerRepo, fsmManager)

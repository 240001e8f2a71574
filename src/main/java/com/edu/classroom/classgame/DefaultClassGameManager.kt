/*
 * An injectable game manager that keeps the base class behaviour unchanged, with its event hub
 * supplied by injection.
 */
package com.edu.classroom.classgame

import com.edu.classroom.message.fsm.FsmEventHub
import javax.inject.Inject

class DefaultClassGameManager @Inject constructor(
        fsmManager: FsmEventHub
) : BaseClassGameManager(fsmManager) {

}

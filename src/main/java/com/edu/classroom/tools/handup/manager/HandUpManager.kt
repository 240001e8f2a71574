/*
 * Contract for a hand-up component: it exposes a stream of the user's hand-up attribute and sends
 * hand-up requests with optional callbacks.
 */
package com.edu.classroom.tools.handup.manager

import edu.drariza.common.UserHandUpAttr
import edu.drariza.handup.HandupResponse
import io.reactivex.subjects.BehaviorSubject

interface HandUpManager {

    fun getHandUpAttrSubject(): BehaviorSubject<UserHandUpAttr>

    fun handUp(roomId: String, userId: String, onSuccess: ((response: HandupResponse?) -> Unit)?,
               onFailed: ((throwable: Throwable?) -> Unit)?)
}

/*
 * Contract for sending a hand-up request; it returns a Disposable that the caller can use to
 * cancel the request.
 */
package com.edu.classroom.tools.handup.repo

import edu.drariza.handup.HandupResponse
import io.reactivex.disposables.Disposable

interface HandUpRepo {

    fun handUp(roomId: String, userId: String, onSuccess: ((response: HandupResponse?) -> Unit)?,
               onFailed: ((throwable: Throwable?) -> Unit)?): Disposable
}

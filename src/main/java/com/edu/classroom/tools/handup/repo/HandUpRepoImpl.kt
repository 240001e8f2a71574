/*
 * Builds a hand-up request from the room and user ids, sends it through the network service and
 * passes the results to optional callbacks. Network work runs on the IO scheduler and the
 * callbacks run on the Android main thread.
 */
package com.edu.classroom.tools.handup.repo

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.tools.handup.api.IHandUpApi
import edu.drariza.handup.HandupRequest
import edu.drariza.handup.HandupResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class HandUpRepoImpl @Inject constructor() : HandUpRepo {

    /**
     * The service proxy is created once for each repository instance, from the global network
     * executor.
     */
    private val service: IHandUpApi = ClassroomConfig2.get().networkExecutor.create(IHandUpApi::class.java)

    override fun handUp(roomId: String, userId: String, onSuccess: ((response: HandupResponse?) -> Unit)?, onFailed: ((throwable: Throwable?) -> Unit)?): Disposable {
        val request = HandupRequest.Builder()
                .room_id(roomId)
                .user_id(userId)
                .build()

        // Hand-up is an Observable, so onSuccess runs once for each emitted response; an error
        // ends the stream and goes to onFailed instead.
        return service.handUp(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SuccessConsumer(onSuccess), ErrorConsumer(onFailed))
    }

    class ErrorConsumer(private val onFailed: ((throwable: Throwable?) -> Unit)?) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // The stack trace is printed before the optional callback, so a failure still shows up
            // when onFailed is null.
            throwable.printStackTrace()
            onFailed?.invoke(throwable)
        }
    }

    class SuccessConsumer(private val onSuccess: ((response: HandupResponse?) -> Unit)?) : Consumer<HandupResponse?> {
        override fun accept(handupResponse: HandupResponse?) {
            onSuccess?.invoke(handupResponse)
        }
    }
}

/*
 * Wraps a task's work as an RxJava Single: a subclass implements subscribeEmitter, which runs on
 * the given scheduler and ends the emitter with a value or an error. subscribeActual posts start,
 * success or error, and complete codes to a main-looper Handler, which records the latest code in
 * state and passes it on to every non-null listener. pause and resume post their own codes around
 * the overridable onPause and onResume hooks.
 */
package com.edu.classroom.base.preload.resource.rxtask

import android.os.Handler
import android.os.Looper
import android.os.Message
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet

abstract class TaskSingle<T>(val initialListener: TaskListener<T>? = null,
                             private val scheduler: Scheduler = Schedulers.io(),
                             private val priority: Int = -1) : Single<T>() {
    /**
     * Being a set, it holds a listener added twice only once; a null initialListener is stored
     * too, hence the ?. calls. Copy-on-write allows adding while iterating.
     */
    val listeners = CopyOnWriteArraySet<TaskListener<T>?>()

    companion object

    fun getPriority() = priority

    // Dispatches task events to the listeners on the main thread
    val handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // Set before dispatch and reset to -1 for any code outside 0 to 5, which also returns
            // false.
            state = msg.what
            when (msg.what) {
                0 -> {//start
                    for (listener in listeners) {
                        listener?.onStart()
                    }
                    return true
                }
                1 -> {//success
                    for (listener in listeners) {
                        listener?.onSuccess(msg.obj as T)
                    }
                    return true
                }
                2 -> {//error
                    for (listener in listeners) {
                        listener?.onError(msg.obj as Throwable)
                    }
                    return true
                }
                3 -> {//complete
                    for (listener in listeners) {
                        listener?.onComplete()
                    }
                    return true
                }
                4 -> {//resume
                    for (listener in listeners) {
                        listener?.onResume()
                    }
                    return true
                }
                5 -> {//pause
                    for (listener in listeners) {
                        listener?.onPause()
                    }
                    return true
                }
            }
            state = -1
            return false
        }
    })

    var state: Int = -1
        private set

    init {
        listeners.add(initialListener)
    }

    var payload: Any? = null

    public override fun subscribeActual(observer: SingleObserver<in T>) {
        Single.create(SingleOnSubscribe<T> { emitter ->
            handler.sendEmptyMessage(0)
            subscribeEmitter(emitter)
        }).subscribeOn(scheduler).doOnSuccess(Consumer<T> { t ->
            Message.obtain().apply {
                obj = t
                this.what = 1
                handler.sendMessage(this)
            }
        }).doOnError(Consumer<Throwable> { t ->
            Message.obtain().apply {
                obj = t
                this.what = 2
                handler.sendMessage(this)
            }
        }).doFinally(Action {
            // Runs after either outcome, so on the main looper code 3 follows code 1 or 2.
            handler.sendEmptyMessage(3)
        }).subscribe(observer)
    }

    fun resume(): Boolean {
        // Posts before calling onResume, whose result (false unless overridden) is returned; pause
        // instead calls onPause first and posts afterwards.
        handler.sendEmptyMessage(4)
        return onResume()
    }

    fun pause() {
        onPause()
        handler.sendEmptyMessage(5)
    }

    abstract fun subscribeEmitter(emitter: SingleEmitter<T>)

    open fun onResume(): Boolean {
        return false
    }

    open fun onPause() {

    }

    /**
     * A no-op here; an overriding subclass decides where the listener is stored.
     */
    open fun addListener(listener: TaskListener<File>?) {

    }
}

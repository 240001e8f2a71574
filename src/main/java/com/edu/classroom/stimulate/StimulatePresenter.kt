/*
 * Gathers stimulate entities from two sources and fans them out to registered callbacks. One
 * source is "stimulate_to_one" room messages; the other is network responses whose body exposes a
 * public String field stimulate_content. Both sources call dispatchEntity, which pushes into a
 * PublishProcessor and logs. The processor's subscriber hops to a new thread, and notifyObservers
 * then runs each matching callback on the Android main thread. The constructor runs the setup;
 * release tears the pipeline down.
 */
package com.edu.classroom.stimulate

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.bytedance.retrofit2.w
import com.edu.classroom.base.network.ResponseTransformer
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.stimulate.control.StimulateLogger
import com.edu.classroom.stimulate.entity.StimulateEntity
import com.edu.classroom.stimulate.entity.toEntity
import edu.drariza.stimulate.StimulateMessageToOne
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named

internal class StimulatePresenter @Inject constructor(
    private val messageDispatcher: MessageDispatcher,
    @Named private val roomId: String
) : StimulateEntitySubscriber {
    /**
     * Assigned in registerMessageObserver during init, so it is set before release reads it.
     */
    private lateinit var messageObserver: MessageObserver<StimulateMessageToOne>
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * A PublishProcessor does not replay, so entities dispatched before subscribeEntities runs
     * would be lost; that is why initialize subscribes first.
     */
    private val entityProcessor: PublishProcessor<StimulateEntity> = PublishProcessor.create()
    /**
     * Each entry pairs a filter with a callback; callbacks run in registration order, only when
     * their filter returns true.
     */
    private val observers = mutableListOf<Pair<(StimulateEntity) -> Boolean, (StimulateEntity) -> Unit>>()

    // Responses whose body carries a string field "stimulate_content" are turned into stimulate entities.
    private val responseInterceptor = object : ResponseTransformer {
        override fun transformResponse(resp: w<*>): w<*> {
            // A missing public field throws NoSuchFieldException and a non-String value fails the
            // cast; both are swallowed, and the response is returned unchanged.
            try {
                (resp.e() ?: return resp).run body@{
                    // getField finds only public fields, inherited ones included.
                    this::class.java.getField("stimulate_content").run {
                        isAccessible = true
                        // This also accepts fields declared as a supertype of String, such as Any,
                        // so the cast below can still fail.
                        if (type.isAssignableFrom(String::class.java)) {
                            dispatchEntity(
                                StimulateEntity(
                                    uid = ClassroomConfig2.get().accountInfo.userId.invoke(),
                                    stimulateContent = get(this@body) as String
                                )
                            )
                        }
                    }
                }
            } catch (ignore: Exception) {
            }
            return resp
        }
    }

    init {
        initialize()
    }

    fun initialize() {
        subscribeEntities()
        registerMessageObserver()
        registerResponseInterceptor()
        StimulateLogger.i("init")
    }

    private fun subscribeEntities() {
        entityProcessor
            .subscribeOn(Schedulers.newThread())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())
            .toObservable()
            .subscribeBy(
                disposables,
                onNext = { entity ->
                    notifyObservers(entity)
                },
                onError = {
                    it.printStackTrace()
                })
    }

    private fun registerMessageObserver() {
        messageObserver = object : MessageObserver<StimulateMessageToOne> {
            override fun onMessage(message: StimulateMessageToOne?) {
                if (message == null) {
                    return
                }
                dispatchEntity(message.toEntity())
            }
        }
        // Only "stimulate_to_one" messages reach this observer; null messages are dropped.
        messageDispatcher.subscribeType("stimulate_to_one", messageObserver)
    }


    private fun registerResponseInterceptor() {
        ClassroomConfig2.get().networkClient.addInterceptor(responseInterceptor)
    }

    private fun notifyObservers(entity: StimulateEntity) {
        // Each entity gets its own short main-thread subscription in disposables, so the observers
        // list is always read on the main thread.
        Observable.just(entity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                disposables,
                onNext = {
                    observers.forEach { pair ->
                        if (pair.first(it)) {
                            pair.second(it)
                        }
                    }
                },
                onError = {
                    it.printStackTrace()
                }
            )
    }


    override fun dispatchEntity(stimulateEntity: StimulateEntity) {
        entityProcessor.onNext(stimulateEntity)
        val params = Bundle().apply {
            putString("uid", stimulateEntity.uid)
            putString("content", stimulateEntity.stimulateContent)
        }
        StimulateLogger.i("receive_stimulate_message", params)
    }

    override fun subscribeStimulateEntity(
        observer: (StimulateEntity) -> Unit,
        filter: ((StimulateEntity) -> Boolean)?
    ) {
        // With a null filter, e.g. subscribeStimulateEntity(cb, null), the stored filter returns
        // true and cb receives every entity.
        val actualFilter = filter ?: { _: StimulateEntity -> true }
        observers.add(Pair(actualFilter, observer))
    }

    override fun unsubscribe() {
        // This removes callbacks only; the message subscription, interceptor and processor stay
        // active, so entities still flow but reach no one.
        observers.clear()
    }

    override fun release() {
        messageDispatcher.subscribe(messageObserver)
        observers.clear()
        // clear disposes the entity pipeline and any pending main-thread deliveries, yet leaves
        // the composite reusable.
        disposables.clear()
        // After this, responses are no longer inspected for stimulate_content.
        ClassroomConfig2.get().networkClient.removeInterceptor(responseInterceptor)
        StimulateLogger.i("release")
    }
}

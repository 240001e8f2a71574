/*
 * Drives a ClassVideoController from playback callbacks and two repository streams. The controller
 * is created and initialised at construction, before either subscription exists. FSM messages are
 * mapped to an open flag with media data, de-duplicated by a key, and applied on the main thread
 * by opening or closing the controller; a separate media-data stream passes each item to update.
 * Speed, pause and play callbacks act on the same controller, the other callbacks keep the
 * PlaybackListener defaults, and onCleared releases the controller after the inherited cleanup.
 * Every method and stream callback can be replaced by a Robust patch before its own body runs.
 */
package com.edu.classroom.teach.playback.viewmodel

import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.edu.classroom.classvideo.api.FSMMediaData
import com.edu.classroom.classvideo.ui.ClassVideoController
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.message.Message
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.teach.api.model.TeachMessage
import com.edu.classroom.teach.playback.repository.MessageRepository
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import javax.inject.Inject

/**
 * The repository is a constructor parameter used only in init to open both subscriptions. It is
 * not stored.
 */
class ClassVideoViewModel @Inject constructor(messageRepo: MessageRepository) : DisposableViewModel(), PlaybackListener {

    companion object {
        // Hot-patch redirect checked by Robust before each method body
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Used as the prefix of every ClassVideoLogger message written here, and passed as the tag
     * when errors are logged.
     */
    val tag = "ClassVideoViewModel"

    /**
     * The private setter lets outside code read the controller but not replace it. Every callback
     * and both subscriptions below act on this one instance.
     */
    var player: ClassVideoController = ClassVideoController()
        private set

    override fun onSeek(playback: Playback, position: Long): Completable {
        // isSupport and accessDispatch receive identical arguments, including the expected return
        // type. When a patch is present, its result is cast to Completable and returned instead of
        // the default. Unpatched, the controller is not told about the seek here.
        if (PatchProxy.isSupport(
                arrayOf<Any>(playback, position),
                this,
                changeQuickRedirect,
                false,
                17621,
                arrayOf(Playback::class.java, Long::class.java),
                Completable::class.java
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any>(playback, position),
                this,
                changeQuickRedirect,
                false,
                17621,
                arrayOf(Playback::class.java, Long::class.java),
                Completable::class.java
            ) as Completable
        }
        return super<PlaybackListener>.onSeek(playback, position)
    }

    /**
     * This callback and the ones down to onInit only forward to the PlaybackListener default or to
     * a patch. None of them reaches the controller.
     */
    override fun onPositionChanged(timeNs: Int) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(timeNs),
                this,
                changeQuickRedirect,
                false,
                17619,
                arrayOf(Int::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(timeNs),
                this,
                changeQuickRedirect,
                false,
                17619,
                arrayOf(Int::class.java),
                Void.TYPE
            )
        } else {
            super<PlaybackListener>.onPositionChanged(timeNs)
        }
    }

    override fun onMessage(message: Message) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(message),
                this,
                changeQuickRedirect,
                false,
                17616,
                arrayOf(Message::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(message),
                this,
                changeQuickRedirect,
                false,
                17616,
                arrayOf(Message::class.java),
                Void.TYPE
            )
        } else {
            super<PlaybackListener>.onMessage(message)
        }
    }

    override fun onPlayback(playback: Playback) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(playback),
                this,
                changeQuickRedirect,
                false,
                17617,
                arrayOf(Playback::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(playback),
                this,
                changeQuickRedirect,
                false,
                17617,
                arrayOf(Playback::class.java),
                Void.TYPE
            )
        } else {
            super<PlaybackListener>.onPlayback(playback)
        }
    }

    override fun onStop() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                17618,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17618, arrayOf(), Void.TYPE)
        } else {
            super<PlaybackListener>.onStop()
        }
    }

    override fun onPreSeek() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                17620,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17620, arrayOf(), Void.TYPE)
        } else {
            super<PlaybackListener>.onPreSeek()
        }
    }

    override fun onReady() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                17615,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17615, arrayOf(), Void.TYPE)
        } else {
            super<PlaybackListener>.onReady()
        }
    }

    override fun onInit(playback: Playback): Completable {
        return if (PatchProxy.isSupport(
                arrayOf<Any>(playback),
                this,
                changeQuickRedirect,
                false,
                17610,
                arrayOf(Playback::class.java),
                Completable::class.java
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(playback),
                this,
                changeQuickRedirect,
                false,
                17610,
                arrayOf(Playback::class.java),
                Completable::class.java
            ) as Completable
        } else {
            Completable.complete()
        }
    }

    override fun onSpeedChanged(speed: Float) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(speed),
                this,
                changeQuickRedirect,
                false,
                17611,
                arrayOf(Float::class.javaPrimitiveType),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(speed),
                this,
                changeQuickRedirect,
                false,
                17611,
                arrayOf(Float::class.javaPrimitiveType),
                Void.TYPE
            )
            return
        }
        // The speed goes to the controller on the calling thread. The return after dispatch keeps
        // a patched call from also setting the speed here.
        this.player.setSpeed(speed)
    }

    override fun onPause() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                17612,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17612, arrayOf(), Void.TYPE)
            return
        }
        // Pause and play are logged and forwarded without checking whether media is open, so they
        // reach the controller even after a close.
        ClassVideoLogger.i("${this.tag} player onPause")
        this.player.pause()
    }

    override fun onPlay() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                17613,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17613, arrayOf(), Void.TYPE)
            return
        }
        ClassVideoLogger.i("${this.tag} player onPlay")
        this.player.play()
    }

    /**
     * The visibility is widened to public, so code holding this view model can trigger the release
     * directly as well as through the lifecycle.
     */
    public override fun onCleared() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                17614,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17614, arrayOf(), Void.TYPE)
            return
        }
        // The subscriptions go first, so no message reaches the player once it is released here,
        // the only place in this class that releases it.
        super.onCleared()
        ClassVideoLogger.i("${this.tag} release")
        this.player.release()
    }

    init {
        // Initialising here, ahead of both subscriptions, means the first open, close or update
        // can only arrive at an already initialised controller.
        this.player.initialize()
        // FSM path: each TeachMessage becomes a pair of (open, mediaData), consecutive pairs with
        // the same key are dropped, and the survivors are applied on the main thread.
        val disposable: Disposable = messageRepo.fsmMessageObservable()
            .map(object : Function<TeachMessage, Pair<Boolean, FSMMediaData?>> {
                override fun apply(message: TeachMessage): Pair<Boolean, FSMMediaData?> {
                    if (PatchProxy.isSupport(
                            arrayOf<Any>(message),
                            this,
                            changeQuickRedirect,
                            false,
                            17622,
                            arrayOf(TeachMessage::class.java),
                            Pair::class.java
                        )
                    ) {
                        @Suppress("UNCHECKED_CAST")
                        return PatchProxy.accessDispatch(
                            arrayOf<Any>(message),
                            this,
                            changeQuickRedirect,
                            false,
                            17622,
                            arrayOf(TeachMessage::class.java),
                            Pair::class.java
                        ) as Pair<Boolean, FSMMediaData?>
                    }
                    // This runs inside map, on whatever thread the repository emits on, and for
                    // every message, including those that distinctUntilChanged later drops. So the
                    // controller's message id can change without a matching open or close.
                    this@ClassVideoViewModel.player.setMessageId(message.messageId.toString())
                    // open is true only when mediaMode equals 2. mediaData is passed along as it
                    // is and may be null.
                    return Pair(message.mediaMode == 2, message.mediaData)
                }
            })
            // Key is 0 while closed, otherwise the media data's hash
            .distinctUntilChanged(object : Function<Pair<Boolean, FSMMediaData?>, Int> {
                // Example: pairs (false, A), (false, B), (true, A), (true, A), (true, C) give keys
                // 0, 0, hash(A), hash(A), hash(C). Only the first, third and fifth pairs pass, so
                // repeated closes and identical reopens are not re-applied. If a pair is open but
                // its data is null, the !! below throws; RxJava turns that into onError and the
                // subscription ends.
                override fun apply(open: Pair<Boolean, FSMMediaData?>): Int {
                    if (PatchProxy.isSupport(
                            arrayOf<Any>(open),
                            this,
                            changeQuickRedirect,
                            false,
                            17623,
                            arrayOf(Pair::class.java),
                            Int::class.javaObjectType
                        )
                    ) {
                        return PatchProxy.accessDispatch(
                            arrayOf<Any>(open),
                            this,
                            changeQuickRedirect,
                            false,
                            17623,
                            arrayOf(Pair::class.java),
                            Int::class.javaObjectType
                        ) as Int
                    } else if (!open.first) {
                        return 0
                    } else {
                        return open.second!!.hashCode()
                    }
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Pair<Boolean, FSMMediaData?>> {
                override fun accept(open: Pair<Boolean, FSMMediaData?>) {
                    if (PatchProxy.isSupport(
                            arrayOf<Any>(open),
                            this,
                            changeQuickRedirect,
                            false,
                            17624,
                            arrayOf(Pair::class.java),
                            Void.TYPE
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOf<Any>(open),
                            this,
                            changeQuickRedirect,
                            false,
                            17624,
                            arrayOf(Pair::class.java),
                            Void.TYPE
                        )
                        return
                    }
                    ClassVideoLogger.d(
                        "${this@ClassVideoViewModel.tag} open ${open.first} fsmMediaData ${open.second?.toString()}"
                    )
                    // For unpatched code, open.second cannot be null when open.first is true,
                    // because the key function would already have thrown on null. The !! here
                    // repeats that assumption.
                    if (open.first) {
                        this@ClassVideoViewModel.player.open(open.second!!)
                    } else {
                        this@ClassVideoViewModel.player.close()
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    if (PatchProxy.isSupport(
                            arrayOf<Any>(e),
                            this,
                            changeQuickRedirect,
                            false,
                            17625,
                            arrayOf(Throwable::class.java),
                            Void.TYPE
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOf<Any>(e),
                            this,
                            changeQuickRedirect,
                            false,
                            17625,
                            arrayOf(Throwable::class.java),
                            Void.TYPE
                        )
                    } else {
                        // Errors are only logged. After onError the stream has terminated, so
                        // later FSM messages no longer open or close the player.
                        ClassVideoLogger.e(this@ClassVideoViewModel.tag, e)
                    }
                }
            })
        disposables.add(disposable)
        // Media updates skip both de-duplication and observeOn. Every item reaches update on the
        // thread the repository emits on, whether or not the player is currently open.
        val mediaDataDisposable: Disposable = messageRepo.mediaDataStream()
            .filter(object : Predicate<FSMMediaData> {
                override fun test(t: FSMMediaData): Boolean {
                    if (PatchProxy.isSupport(
                            arrayOf<Any>(t),
                            this,
                            changeQuickRedirect,
                            false,
                            17626,
                            arrayOf(FSMMediaData::class.java),
                            Boolean::class.javaPrimitiveType
                        )
                    ) {
                        return PatchProxy.accessDispatch(
                            arrayOf<Any>(t),
                            this,
                            changeQuickRedirect,
                            false,
                            17626,
                            arrayOf(FSMMediaData::class.java),
                            Boolean::class.javaPrimitiveType
                        ) as Boolean
                    }
                    // Unpatched, the predicate accepts every item, so the filter only matters when
                    // a patch replaces test.
                    return true
                }
            })
            .subscribe(object : Consumer<FSMMediaData> {
                override fun accept(data: FSMMediaData) {
                    if (PatchProxy.isSupport(
                            arrayOf<Any>(data),
                            this,
                            changeQuickRedirect,
                            false,
                            17627,
                            arrayOf(FSMMediaData::class.java),
                            Void.TYPE
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOf<Any>(data),
                            this,
                            changeQuickRedirect,
                            false,
                            17627,
                            arrayOf(FSMMediaData::class.java),
                            Void.TYPE
                        )
                    } else {
                        // Each item is handed to the controller unchanged, including repeats of
                        // earlier data.
                        this@ClassVideoViewModel.player.update(data)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    if (PatchProxy.isSupport(
                            arrayOf<Any>(e),
                            this,
                            changeQuickRedirect,
                            false,
                            17628,
                            arrayOf(Throwable::class.java),
                            Void.TYPE
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOf<Any>(e),
                            this,
                            changeQuickRedirect,
                            false,
                            17628,
                            arrayOf(Throwable::class.java),
                            Void.TYPE
                        )
                    } else {
                        // As with the FSM stream, an error is only logged, and it ends this
                        // subscription, so no further media updates arrive.
                        ClassVideoLogger.e(this@ClassVideoViewModel.tag, e)
                    }
                }
            })
        disposables.add(mediaDataDisposable)
    }
}

/*
 * Drives a DoodleManager from the playback's message streams and plugs it into playback as a
 * component. Construction sets up doodle logging, sets the manager's mode, and subscribes to two
 * repository streams: FSM messages become DoodleState outcomes applied to the manager, and raw
 * doodle strings are handed to it directly. init later gives the manager a data provider for the
 * playback's room; seek and reset fall back to the interface defaults, and clearing the ViewModel
 * releases the manager.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import android.content.Context
import com.edu.android.common.util.Outcome
import com.edu.android.common.viewmodel.RxViewModel
import com.edu.android.daliketang.playback.PlaybackComponent
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.android.daliketang.playback.message.Message
import com.edu.android.daliketang.playback.model.Playback
import com.edu.android.daliketang.teach.playback.PlaybackDoodleProvider
import com.edu.android.daliketang.teach.playback.repository.MessageRepo
import com.edu.android.doodle.DoodleManager
import com.edu.android.doodle.log.DoodleLogger
import com.edu.android.doodle.model.DoodleState
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Completable
import io.reactivex.functions.Consumer

class DoodleViewModel(context: Context, messageRepo: MessageRepo) : RxViewModel(), PlaybackComponent {

    /**
     * Owned by this ViewModel: created here, exposed through getDoodleManager and released in
     * onCleared.
     */
    private val doodleManager: DoodleManager = DoodleManager()

    private val logDelegate = DoodleLogDelegate()

    init {
        DoodleLogger.getInstance().init(context, logDelegate)
        doodleManager.config.setMode(0)

        // Both subscriptions start in the constructor, before init has given the manager a data
        // provider.
        val disposable = messageRepo.fsmMessages()
                .map(DoodleStateMapper.instance)
                .onErrorReturn(ErrorStateMapper.instance)
                .distinctUntilChanged()
                .subscribe(object : Consumer<Outcome<DoodleState>>{
                    override fun accept(result: Outcome<DoodleState>) {
                        if (PatchProxy.isSupport(arrayOf(result), this, patchRedirect, false, 3326, arrayOf<Class<*>>(Outcome::class.java), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOf(result), this, patchRedirect, false, 3326, arrayOf<Class<*>>(Outcome::class.java), Void.TYPE)
                        } else {
                            // result.value is handed over whether the outcome is a success or a
                            // failure; the second argument is passed as null.
                            doodleManager.applyState(result.value, null)
                        }
                    }
                })
        scheduler.add(disposable)

        val textDisposable = messageRepo.doodleMessages()
                .subscribe(object : Consumer<String> {
                    override fun accept(str: String) {
                        if (PatchProxy.isSupport(arrayOf(str), this, patchRedirect, false, 3327, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOf(str), this, patchRedirect, false, 3327, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                        } else {
                            doodleManager.handleMessage(str)
                        }
                    }
                })
        scheduler.add(textDisposable)
    }

    override fun init(playback: Playback, message: Message): Completable {
        if (PatchProxy.isSupport(arrayOf(playback, message), this, patchRedirect, false, 3320, arrayOf<Class<*>>(Playback::class.java, Message::class.java), Completable::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(playback, message), this, patchRedirect, false, 3320, arrayOf<Class<*>>(Playback::class.java, Message::class.java), Completable::class.java) as Completable
        }
        // Each init call builds a new provider from the playback's room id and this manager.
        doodleManager.setDataProvider(PlaybackDoodleProvider(playback.roomId, doodleManager))
        PlaybackLogger.i("doodle component init success")
        return Completable.complete()
    }

    override fun seek(playback: Playback, message: Message, position: Long): Completable {
        if (PatchProxy.isSupport(arrayOf(playback, message, position), this, patchRedirect, false, 3321, arrayOf<Class<*>>(Playback::class.java, Message::class.java, java.lang.Long.TYPE), Completable::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(playback, message, position), this, patchRedirect, false, 3321, arrayOf<Class<*>>(Playback::class.java, Message::class.java, java.lang.Long.TYPE), Completable::class.java) as Completable
        }
        PlaybackLogger.i("doodle component seek success")
        return super<PlaybackComponent>.seek(playback, message, position)
    }

    override fun reset() {
        if (PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, 3323, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, 3323, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            // Nothing doodle-specific is cleared here; the interface default does the work.
            super<PlaybackComponent>.reset()
        }
    }

    override fun onCleared() {
        if (PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, 3322, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, 3322, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            // The base class is cleared before the manager is released.
            super.onCleared()
            doodleManager.release(true)
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Callers get the live manager that the streams feed, which onCleared releases.
     */
    fun getDoodleManager() = doodleManager

}

/*
 * Abstract base for class-mode PK managers, providing shared group, listener and lifecycle
 * handling. At construction it registers a room lifecycle hook that records the user's group id
 * and name on room entry. start() attaches a listener to the PK state manager and resets it. Each
 * state change then runs onGroupChanged, then onPkDisabled when PK is disabled, then onPkEnabled.
 * release() detaches that listener and drops subscriptions and registered listeners, and
 * subclasses react only through the open hooks.
 */
package com.edu.classroom.pk.core.classmode

import androidx.annotation.CallSuper
import androidx.lifecycle.LiveData
import com.edu.classroom.pk.core.PKEnableMode
import com.edu.classroom.pk.core.PKStateListener
import com.edu.classroom.pk.core.PKStateManager
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.common.PhraseList
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CopyOnWriteArrayList

internal abstract class BasePkManager(private val pkDataManager: PKStateManager, private val roomManager: RoomStore) : PkManager {

    /**
     * 禁用和启用PK
     */
    open var classroomStatus: CloseStatus = CloseStatus.Normal
        set(value) {
            // onPkEnabled runs only when leaving Normal, e.g. Normal to another status, after
            // updateEnabledState has possibly called onPkDisabled.
            val oldValue = field
            field = value
            updateEnabledState()
            if (oldValue == CloseStatus.Normal) {
                onPkEnabled()
            }
        }

    private val dataListener = object : PKStateListener {
        override fun onStateChanged() {
            onGroupChanged()
            refreshState()
        }
    }

    var groupId: String = ""

    var groupName: String = ""

    val disposables = CompositeDisposable()
    val defaultQuizInfo: PkQuizInfo = PkQuizInfo(PKQuizType.Default, "")
    override val phraseLists: LiveData<Map<Int, PhraseList>> = pkDataManager.phraseLists
    val listeners = CopyOnWriteArrayList<PkClassModeListener>()

    val types = mutableSetOf<String>()

    /**
     * -1 before start, 1 once started, 2 after release.
     */
    var status = -1

    init {
        roomManager.addRoomLifecycle(object : RoomLifecycle {
            override fun enterRoom(result: RoomBaseInfo): Completable {
                // fromAction defers the assignment until the room subscribes; a missing userInfo
                // or group leaves both fields as empty strings.
                return Completable.fromAction {
                    val group = result.userInfo?.group
                    groupId = group?.group_id ?: ""
                    groupName = group?.group_name ?: ""
                }
            }

            override fun prepare(): Completable {
                return Completable.complete()
            }
        })
    }

    @CallSuper
    override fun start() {
        status = 1
        pkDataManager.addStateListener(dataListener)
        // The listener is attached before reset, so a state notification issued during reset
        // already reaches the hooks.
        pkDataManager.reset()
    }

    override fun registerPkListener(listener: PkClassModeListener) {
        PkLogger.d("BasePkManager.registerPkListener listener=$listener")
        // Duplicates are ignored, and the copy-on-write list lets listeners be iterated while
        // others register or unregister.
        listeners.addIfAbsent(listener)
    }

    override fun unregisterPkListener(listener: PkClassModeListener) {
        PkLogger.d("BasePkManager.unregisterPkListener")
        listeners.remove(listener)
    }

    fun isPkEnabled(): Boolean {
        // Only the Class mode counts as disabled; any other enable mode means PK is enabled.
        return pkDataManager.enableMode.value != PKEnableMode.Class
    }

    fun containsType(type: String): Boolean = types.contains(type)

    private fun refreshState() {
        updateEnabledState()
        // Called after any disable step, so onPkEnabled fires on every state change whatever the
        // result.
        onPkEnabled()
    }

    private fun updateEnabledState() {
        if (isPkEnabled()) {
            return
        }
        onPkDisabled()
    }

    override fun release() {
        status = 2
        // clear disposes held subscriptions but leaves the container usable for another start.
        disposables.clear()
        listeners.clear()
        pkDataManager.removeStateListener(dataListener)
    }

    open fun tryAll(visible: Boolean = false) {}

    open fun onGroupChanged() {}

    open fun onPkDisabled() {}

    open fun onPkEnabled() {}

    /**
     * Empty until room entry supplies a group.
     */
    override val currentGroupId: String
        get() = groupId

    override val quizInfo: PkQuizInfo
        get() = defaultQuizInfo

    companion object
}

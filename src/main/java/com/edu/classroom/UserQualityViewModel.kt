/*
 * Holds per-user RTC quality data for the UI. It exposes the provider's uid set, a LiveData of
 * role text made by formatRoles from the provider's lag monitor, and the teacher id from room
 * info, which is "" when there is none. audioEnabled starts from UserStreamController and writes
 * back to it only on a real change. qualityItems is a mutable list for the adapter, and sessionId
 * is the account's user id, read once.
 */
package com.edu.classroom

import androidx.lifecycle.Transformations
import com.android.clivia.ViewItem
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.room.RoomStore
import com.edu.classroom.animation.formatRoles
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

@ClassroomUiScope
class UserQualityViewModel @Inject constructor(
        val apertureProvider: RemoteVideoStateProvider,
        private val validStreamManager: UserStreamController,
        private val roomManager: RoomStore
) : DisposableViewModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope = MainScope()

    val userIds = apertureProvider.uidSet

    val rtcRolesLiveData = Transformations.map(apertureProvider.getLagMonitor()) {
        formatRoles(it)
    }

    val teacherIdLiveData = Transformations.map(roomManager.roomInfo) { it?.teacher_id ?: "" }

    var currentRole: String = ""

    /**
     * The initial value is read from the controller once, at construction.
     */
    var audioEnabled: Boolean = validStreamManager.isStreamEnabled()
        set(value) {
            // The controller is only called when the value changes. For example, setting true
            // while already true does not call setStreamEnabled, but the field is still assigned.
            if (field != value) {
                validStreamManager.setStreamEnabled(value)
            }
            field = value
        }

    val qualityItems: ArrayList<ViewItem> = arrayListOf()

    /**
     * The user id function is invoked once when the ViewModel is built, so later account changes
     * do not update this value.
     */
    val sessionId: String = ClassroomConfig2.get().accountInfo.userId.invoke()
}

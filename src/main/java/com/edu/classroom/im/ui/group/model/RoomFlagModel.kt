/*
 * Keeps a per-room boolean visibility flag in a LiveData. The flag starts from the stored
 * preference "group_<roomId>", defaulting to false, and every new value is written back to that
 * preference. Because observeForever delivers the current value at once, the loaded value is also
 * written back as soon as the model is built.
 */
package com.edu.classroom.im.ui.group.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.utils.PrefsUtils
import javax.inject.Inject
import javax.inject.Named

@ClassroomUiScope
class RoomFlagModel @Inject constructor(
    @Named private val roomId: String,
) : GroupFlagSource {

    private val flagLiveData: MutableLiveData<Boolean> = MutableLiveData(loadFlag())

    private val flagObserver = Observer<Boolean> { saveFlag(it) }

    init {
        getVisibleFlag().observeForever(flagObserver)
    }

    private fun loadFlag(): Boolean {
        return PrefsUtils.getBooleanPreference(
            ClassroomConfig2.get().context,
            "group_${roomId}",
            false
        )
    }

    private fun saveFlag(b: Boolean) {
        PrefsUtils.setBooleanPreference(
            ClassroomConfig2.get().context,
            "group_${roomId}",
            b
        )
    }

    override fun getVisibleFlag(): MutableLiveData<Boolean> {
        return flagLiveData
    }

    /**
     * After reset, values later set on the flag are no longer saved.
     */
    override fun reset() {
        getVisibleFlag().removeObserver(flagObserver)
    }
}

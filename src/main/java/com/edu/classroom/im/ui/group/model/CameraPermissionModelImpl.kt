/*
 * Holds a panel-open flag that starts as false. setPanelVisible writes to it only when the value
 * changes, and reset leaves it unchanged.
 */
package com.edu.classroom.im.ui.group.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.di.ClassroomUiScope
import javax.inject.Inject

@ClassroomUiScope
class CameraPermissionModelImpl @Inject constructor(): GroupPanelController {
    private val cameraPermissionLiveData = MutableLiveData<Boolean>(false)

    fun getCameraPermission(): LiveData<Boolean> = cameraPermissionLiveData

    override fun setPanelVisible(isOpen: Boolean) {
        if (cameraPermissionLiveData.value != isOpen) {
            // Uses setValue, so callers must be on the main thread.
            cameraPermissionLiveData.value = isOpen
        }
    }

    override fun reset() = Unit
}

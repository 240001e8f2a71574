/*
 * Wraps a ClassVideoManager so its lifetime follows the ViewModel. The manager is started when the
 * ViewModel is built and released in onCleared. It exposes the manager's ready-state LiveData and
 * its controller.
 */
package edu.jalbelia.classroom.classvideo.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.classvideo.api.ClassVideoController
import edu.jalbelia.classroom.classvideo.api.ClassVideoManager
import edu.jalbelia.classroom.classvideo.api.FSMMediaData

import javax.inject.Inject

class ClassVideoViewModel @Inject constructor(classvideoManager: ClassVideoManager) :
    ViewModel() {

    private val manager = classvideoManager
    /**
     * Property initializers run in textual order, so these getters are called before the init
     * block starts the manager.
     */
    private val currentMediaData: LiveData<FSMMediaData> = manager.getCurrentMediaData()
    private val mediaDataUpdates: LiveData<FSMMediaData> = manager.getMediaDataUpdates()

    private val readyState: LiveData<Boolean> = manager.getReadyState()

    init {
        // Runs once for each ViewModel instance; together with onCleared it sets the start and
        // release of the manager.
        manager.start()
    }

    fun getReadyState() = readyState

    /**
     * Asks the manager on every call; nothing is cached here.
     */
    fun getController(): ClassVideoController {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 20793, arrayOf<Class<*>?>(), ClassVideoController::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 20793, arrayOf<Class<*>?>(), ClassVideoController::class.java) as ClassVideoController
        }

        return manager.getController()
    }

    /**
     * Made public here, though ViewModel declares it protected. super runs first, and then the
     * manager is released.
     */
    public override fun onCleared() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 20795, arrayOf<Class<*>?>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 20795, arrayOf<Class<*>?>(), Void.TYPE)
            return
        }
        super.onCleared()
        manager.release()
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

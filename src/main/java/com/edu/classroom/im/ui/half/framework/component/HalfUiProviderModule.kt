/*
 * Holds a permission requester, a chat view model and a scene given at construction, and exposes
 * each to Dagger as a binding.
 */
package com.edu.classroom.im.ui.half.framework.component

import com.edu.classroom.core.Scene
import com.edu.classroom.im.ui.half.framework.callback.PermissionRequester
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel

import dagger.Module
import dagger.Provides

@Module
data class HalfUiProviderModule(
        private val permissionAgent: PermissionRequester,
        private val viewModel: HalfStudentChatViewModel,
        private val scene: Scene) {

    /**
     * No new object is built per request; every injection gets the same instance that was passed
     * to the constructor.
     */
    @Provides
    fun getPermissionAgent(): PermissionRequester {
        return permissionAgent
    }

    @Provides
    fun getViewModel(): HalfStudentChatViewModel {
        return viewModel
    }

    @Provides
    fun getScene(): Scene {
        return scene
    }
}

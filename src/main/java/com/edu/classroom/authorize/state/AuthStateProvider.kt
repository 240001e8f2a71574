/*
 * Exposes the per-user auth state as LiveData for observers.
 */
package com.edu.classroom.authorize.state

import androidx.lifecycle.LiveData

interface AuthStateProvider {

    /**
     * 获取个人互动数据
     */
    fun getAuthStateLiveData(): LiveData<AuthState>
}

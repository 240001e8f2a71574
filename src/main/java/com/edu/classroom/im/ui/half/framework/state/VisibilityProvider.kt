/*
 * Exposes a Boolean visibility flag to observers as read-only LiveData.
 */
package com.edu.classroom.im.ui.half.framework.state

import androidx.lifecycle.LiveData

/**
 * 可见状态
 */
interface VisibilityProvider {
    fun getVisible(): LiveData<Boolean>
}

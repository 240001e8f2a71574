/*
 * Exposes a count as observable LiveData of Int for UI observers.
 */
package com.edu.classroom.im.ui.half.framework.state

import androidx.lifecycle.LiveData

/**
 * 聊天项的数量Provider
 */
interface CountProvider {
    fun getCount(): LiveData<Int>
}

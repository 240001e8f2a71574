/*
 * Exposes a resettable, writable Boolean LiveData flag for visibility.
 */
package com.edu.classroom.im.ui.group.model

import androidx.lifecycle.MutableLiveData
import com.edu.classroom.im.ui.state.StateResettable

interface GroupFlagSource : StateResettable {
    fun getVisibleFlag(): MutableLiveData<Boolean>
}

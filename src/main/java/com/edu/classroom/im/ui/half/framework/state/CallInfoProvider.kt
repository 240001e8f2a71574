/*
 * Exposes call information to observers as read-only LiveData of CallOneInfo.
 */
package com.edu.classroom.im.ui.half.framework.state

import androidx.lifecycle.LiveData
import edu.drariza.chat.CallOneInfo

interface CallInfoProvider {
    fun getCallInfo(): LiveData<CallOneInfo>
}

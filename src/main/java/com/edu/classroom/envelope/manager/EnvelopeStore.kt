/*
 * Exposes envelope state info and a boolean status as read-only LiveData, each paired with its own
 * setter.
 */
package com.edu.classroom.envelope.manager

import androidx.lifecycle.LiveData
import com.edu.classroom.envelope.api.EnvelopeStateInfo

interface EnvelopeStore {
    val info: LiveData<EnvelopeStateInfo>
    fun setInfo(info: EnvelopeStateInfo)
    val status: LiveData<Boolean>
    fun setStatus(status: Boolean)
}

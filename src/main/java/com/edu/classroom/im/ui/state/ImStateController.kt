/*
 * Keeps a bit-flag state in LiveData, sets or clears bits, and reports each change to
 * ChatLogReporter with the old value, the new value and describeState().
 */
package com.edu.classroom.im.ui.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.im.api.ChatLogReporter

open class ImStateController : ImStateSource {
    private val _stateFlag = MutableLiveData(0)
    override val stateFlag: LiveData<Int>
        get() = _stateFlag

    fun addFlags(flags: Int) {
        val previous = _stateFlag.value ?: 0
        // With value 0b0101 and flags 0b0010 the result is 0b0111; a null value stays 0 and the
        // flags are not applied.
        val current = _stateFlag.value?.or(flags) ?: 0
        _stateFlag.value = current
        ChatLogReporter.instance.onFlagInfoChanged(previous, current, describeState())
    }

    fun removeFlags(flags: Int) {
        val previous = _stateFlag.value ?: 0
        // Clears only the given bits, so 0b0111 with flags 0b0010 becomes 0b0101.
        val current = _stateFlag.value?.and(flags.inv()) ?: 0
        _stateFlag.value = current
        ChatLogReporter.instance.onFlagInfoChanged(previous, current, describeState())
    }

    open fun describeState(): String {
        return this.toString()
    }

    override fun reset() {}
}

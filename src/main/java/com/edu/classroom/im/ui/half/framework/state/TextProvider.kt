/*
 * Exposes text as a MutableLiveData property that callers can observe and also write.
 */
package com.edu.classroom.im.ui.half.framework.state

import androidx.lifecycle.MutableLiveData

interface TextProvider {
    val text: MutableLiveData<String>
}

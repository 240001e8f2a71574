package com.edu.android.daliketang.videohomework.ui

import com.bytedance.livedata.j

/**
 * Contract for the template view; implementations must also satisfy j.
 */
interface EditTemplateView : j {

    fun setEnabled(enable: Boolean)

    fun setLoading(loading: Boolean)

    fun setRecordState(state: Pair<Boolean, Boolean>)

}

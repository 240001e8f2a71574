package com.edu.android.daliketang.videohomework.ui

import com.bytedance.livedata.LogicScope

/**
 * Contract for the template view; implementations are also logic scopes.
 */
interface EditTemplateView : LogicScope {

    fun setEnabled(enable: Boolean)

    fun setLoading(loading: Boolean)

    fun setRecordState(state: Pair<Boolean, Boolean>)

}

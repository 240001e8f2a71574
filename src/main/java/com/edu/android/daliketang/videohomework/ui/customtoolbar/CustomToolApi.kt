package com.edu.android.daliketang.videohomework.ui.customtoolbar

import com.bytedance.livedata.LogicScope

/**
 * Returned by CustomToolLogicComponent.scope. It declares no members of its own.
 */
interface CustomToolApi : LogicScope

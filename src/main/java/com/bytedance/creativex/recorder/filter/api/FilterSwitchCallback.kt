/*
 * Declares a LogicScope subtype with an empty body and no members.
 */
package com.bytedance.creativex.recorder.filter.api

import com.bytedance.livedata.LogicScope

interface FilterSwitchCallback : LogicScope {
}

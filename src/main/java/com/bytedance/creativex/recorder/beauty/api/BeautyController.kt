/*
 * Marker interface: a beauty controller is only a LogicScope and adds no members.
 */
package com.bytedance.creativex.recorder.beauty.api

import com.bytedance.livedata.LogicScope

interface BeautyController : LogicScope

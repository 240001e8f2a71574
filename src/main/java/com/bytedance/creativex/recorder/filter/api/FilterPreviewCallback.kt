/*
 * Declares a LogicScope subtype that adds no members of its own.
 */
package com.bytedance.creativex.recorder.filter.api

import com.bytedance.livedata.LogicScope

interface FilterPreviewCallback : LogicScope

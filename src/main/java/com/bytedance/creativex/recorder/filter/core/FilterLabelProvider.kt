/*
 * Adds a label string to FilterLogicStore that every implementer must supply.
 */
package com.bytedance.creativex.recorder.filter.core

import com.bytedance.creativex.recorder.filter.api.FilterLogicStore

interface FilterLabelProvider: FilterLogicStore {

  val label: String

}

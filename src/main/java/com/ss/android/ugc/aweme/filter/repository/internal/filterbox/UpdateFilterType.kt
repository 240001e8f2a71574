/*
 * Two update kinds with their integer codes: INSERT is 1 and REMOVE is 0.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.filterbox

enum class UpdateFilterType(val value: Int) {
    INSERT(1), REMOVE(0)
}

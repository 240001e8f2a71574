// Stand-in for the filter SDK's view action types (com.ss.android.ugc.aweme.filter.view.api.FilterViewActionType),
// outside code that can't be had: the two actions the filter view and box combiner tell apart.
package com.ss.android.ugc.aweme.filter.view.api

enum class FilterViewActionType {
    FILTER_BOX_ENTRANCE_CLICK,
    OUTSIDE_TOUCH
}

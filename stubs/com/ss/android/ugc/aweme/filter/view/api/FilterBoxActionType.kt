// Stand-in for the filter SDK's filter box action types (com.ss.android.ugc.aweme.filter.view.api), outside code that
// can't be had: the actions the filter panel takes from the filter box (a built-in filter tapped, an entry added, an
// entry removed).
package com.ss.android.ugc.aweme.filter.view.api

enum class FilterBoxActionType {
    BUILTIN_CLICK,
    INSERT,
    REMOVE
}

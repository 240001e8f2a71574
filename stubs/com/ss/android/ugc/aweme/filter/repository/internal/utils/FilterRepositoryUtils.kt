// Stand-in for the filter SDK's repository helpers (com.ss.android.ugc.aweme.filter.repository.internal.utils), outside
// code that can't be had: clear() drops what the repositories keep between panels. The stand-in repositories keep
// nothing between panels, so there is nothing to drop. Called members only.
package com.ss.android.ugc.aweme.filter.repository.internal.utils

object FilterRepositoryUtils {
    fun clear() {}
}

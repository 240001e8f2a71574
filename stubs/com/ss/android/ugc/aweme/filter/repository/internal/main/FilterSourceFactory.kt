// Stand-in for the recorder tools SDK's filter source factory (com.ss.android.ugc.aweme.filter.repository.internal
// .main), outside code that can't be had: a named source of filter lists. Called members only.
package com.ss.android.ugc.aweme.filter.repository.internal.main

object FilterSourceFactory {
    @JvmStatic
    fun create(name: String) = Source(name)

    class Source(val name: String)
}

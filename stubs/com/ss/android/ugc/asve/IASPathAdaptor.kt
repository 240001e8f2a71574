// Stand-in for the ASVE SDK's path adaptor (com.ss.android.ugc.asve.IASPathAdaptor), outside code that can't be had:
// the host's mapping of a media file's path, by its kind, before the SDK opens it.
package com.ss.android.ugc.asve

interface IASPathAdaptor {
    enum class MediaType { IMAGE, VIDEO, AUDIO }

    fun a(path: String, type: MediaType): String
}

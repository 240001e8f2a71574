package com.edu.classroom.wschannel

/**
 * Whether the channels tell the server when the app goes to the background and back (the IsBackground
 * header and the is_background parameter). Off unless turned on.
 */
class WsAppState private constructor() {
    @Volatile
    var isAppStateReportEnabled: Boolean = false

    companion object {
        private val instance = WsAppState()

        @JvmStatic
        fun getInstance() = instance
    }
}

/*
 * Holds a user's open, enable and auth flags plus a room id, defaulting to false and empty, and
 * exposes the three flags through getters.
 */
package com.edu.classroom.rtc.api

data class UserFsmStatus(
        private var open: Boolean? = false,
        private var enable: Boolean? = false,
        private var hasAuth: Boolean? = false,
        private var roomId: String? = ""
) {
    fun getOpen(): Boolean? {
        return open
    }

    fun getEnable(): Boolean? {
        return enable
    }

    fun getHasAuth(): Boolean? {
        return hasAuth
    }
}

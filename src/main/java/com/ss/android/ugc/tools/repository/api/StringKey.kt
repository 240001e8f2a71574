/*
 * Key wrapping a string that callers can read but not reassign.
 */
package com.ss.android.ugc.tools.repository.api

class StringKey(value: String) : BaseKey() {

    var value: String = value
        private set
}

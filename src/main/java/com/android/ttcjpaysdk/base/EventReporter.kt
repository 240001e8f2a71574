/*
 * A callback contract for reporting a named event with its page, sub-page and key-value string.
 */
package com.android.ttcjpaysdk.base

interface EventReporter {
    fun report(eventName: String?, subPage: String?, page: String?, kvList: String?)
}

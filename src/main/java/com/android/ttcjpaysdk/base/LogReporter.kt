/*
 * A callback contract for reporting one log message with its tag and method name.
 */
package com.android.ttcjpaysdk.base

interface LogReporter {
    fun report(tag: String?, methodName: String?, log: String?)
}

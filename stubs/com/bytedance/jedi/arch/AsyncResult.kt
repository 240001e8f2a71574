// Stand-in for the Jedi library's asynchronous result (com.bytedance.jedi.arch), written from its callers: the base of
// AsyncSuccess, Failure and the loading state GroupStateSource, with the value it holds.
package com.bytedance.jedi.arch

abstract class AsyncResult<out T>(open val value: T?)

/** The loading state of an asynchronous result (its callers' name for it). */
object GroupStateSource : AsyncResult<Nothing>(null)

/*
 * Builds the bus coroutine scope on its own dispatcher; the supervisor job keeps one failing child
 * from cancelling the rest.
 */
package com.ss.android.ugc.tools.mob.bus

import com.ss.android.ugc.tools.ToolsLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

fun getScope(): CoroutineScope {
	return createScope()
}

private fun createScope(): CoroutineScope {
	val supervisorJob = SupervisorJob()
	// Rethrows failures when ToolsLogger.isDebug() is true and drops them otherwise.
	val cceh =
		CoroutineExceptionHandler { _, error -> if (ToolsLogger.isDebug()) throw error }
	return CoroutineScope(mobBusDispatcher() + supervisorJob + cceh)
}

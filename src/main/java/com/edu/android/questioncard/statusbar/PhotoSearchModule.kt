/*
 * Singleton MonitorLogger built with two fixed name arguments.
 */
package com.edu.android.questioncard.statusbar

import com.edu.android.utils.logging.MonitorLogger

object PhotoSearchModule : MonitorLogger("photoSearch", "muses")

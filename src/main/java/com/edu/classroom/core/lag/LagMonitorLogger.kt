/*
 * Provides a classroom logger under the lagmonitor tag for lag reports.
 */
package com.edu.classroom.core.lag

import com.edu.classroom.base.log.ClassroomLogger

object LagMonitorLogger :
    ClassroomLogger("lagmonitor")

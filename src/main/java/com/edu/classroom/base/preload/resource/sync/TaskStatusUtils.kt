/*
 * Treats only task states 0 and 5 as pausable.
 */
package com.edu.classroom.base.preload.resource.sync

fun isPausableStatus(taskStatus: Int) = taskStatus == 0
        || taskStatus == 5

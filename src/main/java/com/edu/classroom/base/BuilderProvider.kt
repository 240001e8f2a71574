package com.edu.classroom.base

import com.edu.classroom.base.monitor.ClassroomMonitor

/** A classroom screen that hands its parts the monitor of its events' common parameters. */
interface BuilderProvider {
    fun provideMonitor(): ClassroomMonitor
}

// Stand-in for the Jedi library's schedulers and trace checks (com.bytedance.jedi.model.util), written from its callers.
package com.bytedance.jedi.model.util

import com.bytedance.jedi.model.trace.TracePoint
import com.bytedance.jedi.model.trace.Traceable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class SchedulerProvider {
    companion object Main {
        fun io(): Scheduler = Schedulers.io()
    }
}

/** Trace checks (its callers' name for them). */
object GroupStateSource {
    /** A change that already went through [point] would go round a cycle of syncs. */
    fun requireTraceable(traceable: Traceable<*>, point: TracePoint<*>) {
        check(!traceable.containsPoint(point)) { "a change came back to $point" }
    }
}

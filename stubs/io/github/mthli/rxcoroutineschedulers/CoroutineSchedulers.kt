// Stand-in for RxCoroutineSchedulers (io.github.mthli), which no registry serves: the one extension the classroom
// calls, an RxJava Scheduler that runs its work on a coroutine dispatcher (handed on to RxJava's executor scheduler).
package io.github.mthli.rxcoroutineschedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor

fun CoroutineDispatcher.asScheduler(): Scheduler = Schedulers.from(asExecutor())

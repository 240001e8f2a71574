// Stand-in for RxCoroutineSchedulers (io.github.mthli.rxcoroutineschedulers): a coroutine dispatcher used as an RxJava
// scheduler, running each task on that dispatcher. The obfuscated facade a_2 is beside it.
@file:JvmName("RxCoroutineSchedulers")

package io.github.mthli.rxcoroutineschedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor

fun CoroutineDispatcher.asScheduler(): Scheduler = Schedulers.from(asExecutor())

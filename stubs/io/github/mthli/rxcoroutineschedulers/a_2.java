// Stand-in for RxCoroutineSchedulers' facade under its obfuscated name (io.github.mthli.rxcoroutineschedulers.a_2):
// a(dispatcher, ...) is the dispatcher as an RxJava scheduler; the trailing arguments are Kotlin's default-argument mask.
package io.github.mthli.rxcoroutineschedulers;

import io.reactivex.Scheduler;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public class a_2 {
    public static Scheduler a(CoroutineDispatcher dispatcher) { return CoroutineSchedulersKt.asScheduler(dispatcher); }

    public static Scheduler a(CoroutineDispatcher dispatcher, CoroutineContext context, int mask, Object marker) {
        return CoroutineSchedulersKt.asScheduler(dispatcher);
    }
}

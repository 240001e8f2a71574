/*
 * Turns a Unit-keyed BaseQuizManager into a parameterless request. request() goes through
 * fetch(Unit), and validation does nothing. Subclasses supply only the no-argument execute(),
 * which the Unit-taking execute delegates to.
 */
package com.bytedance.jedi.model.request

import com.bytedance.jedi.model.source.BaseQuizManager
import io.reactivex.Observable

abstract class RequestModel<V, RESP> : Requestable<V, RESP>, BaseQuizManager<Unit, V, Unit, RESP>() {

    final override fun request(): Observable<RESP> = fetch(Unit)

    abstract fun execute(): Observable<RESP>

    final override fun validate(request: Unit) {}

    final override fun execute(request: Unit): Observable<RESP> = execute()
}

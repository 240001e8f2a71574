// Stand-in for the Jedi library's fetcher under the name its sticker callers use (com.bytedance.jedi.model.fetcher),
// the app maker's own library that no registry serves: the keyed fetcher of model.source keyed by its request. A
// subclass gives request (or fetch itself); onRequest runs before each request, convert turns the response into the
// value kept under the request. request(req) from outside asks without keeping the value.
package com.bytedance.jedi.model.fetcher

import com.bytedance.jedi.model.source.BaseQuizManager
import io.reactivex.Observable

abstract class AbstractFetcher<REQ, RESP> : BaseQuizManager<REQ, RESP, REQ, RESP>() {

    open fun request(req: REQ): Observable<RESP> = fetch(req)

    open fun convert(req: REQ, resp: RESP): RESP? = resp

    open fun onRequest(req: REQ) {
    }

    override fun validate(request: REQ) = onRequest(request)

    override fun execute(request: REQ): Observable<RESP> = request(request)

    override fun execute(request: REQ, value: RESP): RESP? = convert(request, value)
}

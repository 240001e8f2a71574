// Stand-in for the Jedi data layer's fetcher (com.bytedance.jedi.model.fetcher), the app maker's own library that no
// registry serves, written from its callers: a source whose request is its key and whose response is its value; a
// subclass only says how a request is executed.
package com.bytedance.jedi.model.fetcher

import com.bytedance.jedi.model.source.BaseQuizManager

abstract class AbstractFetcher<REQ, RESP> : BaseQuizManager<REQ, RESP, REQ, RESP>() {
    override fun validate(request: REQ) {}

    override fun execute(request: REQ, value: RESP): RESP? = value
}

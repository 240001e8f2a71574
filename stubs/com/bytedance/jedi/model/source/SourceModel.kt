// Stand-in for the Jedi library's sync source (com.bytedance.jedi.model.source), written from its callers: keyed data
// fetched by request (request is its callers' other name for fetch); each fetched value is a change that syncs carry
// on.
package com.bytedance.jedi.model.source

import com.bytedance.jedi.model.datamodel.DataModel
import io.reactivex.Observable

interface SourceModel<K, V, REQ, RESP> : DataModel<K, V> {
    fun fetch(request: REQ): Observable<RESP>

    fun request(request: REQ): Observable<RESP> = fetch(request)
}

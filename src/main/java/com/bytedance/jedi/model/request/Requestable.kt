package com.bytedance.jedi.model.request

import com.bytedance.jedi.model.source.SourceModel
import io.reactivex.Observable

/**
 * A [SourceModel] whose request type is [Unit].
 * */
interface Requestable<V, RESP> : SourceModel<Unit, V, Unit, RESP> {

    /**
     * request for data.
     * */
    fun request(): Observable<RESP>
}

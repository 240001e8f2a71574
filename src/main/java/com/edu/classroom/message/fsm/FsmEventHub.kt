/*
 * Declares a hub where subscribers, each identified by an id, receive decoded FSM fields by field
 * name. A subscriber can watch one, two or four fields, or take one or two fields just once. The
 * hub also registers per-field decoders under keys. Every subscription returns a Disposable used
 * to cancel it.
 */
package com.edu.classroom.message.fsm

import io.reactivex.disposables.Disposable

interface FsmEventHub {

    /**
     * Each callback argument is nullable, so callers must handle null for every field.
     */
    fun <T1 : DecodedField> subscribe(id: String, type: String, callback: (T1?) -> Unit): Disposable

    fun <T1 : DecodedField, T2 : DecodedField> subscribe(id: String, type1: String, type2: String,
                                                         callback: (T1?, T2?) -> Unit): Disposable

    /**
     * There is no three-field overload here. The four names map in order onto the four callback
     * arguments.
     */
    fun <T1 : DecodedField, T2 : DecodedField, T3 : DecodedField, T4 : DecodedField> subscribe(id: String, type1: String,
                                                                                               type2: String, type3: String, type4: String,
                                                                                               callback: (T1?, T2?, T3?, T4?) -> Unit
    ): Disposable

    fun <T1 : DecodedField> subscribeOnce(id: String, field: String,
                                          callback: (T1?) -> Unit): Disposable

    fun <T1 : DecodedField, T2 : DecodedField> subscribeOnce(id: String, field1: String,
                                                             field2: String, callback: (T1?, T2?) -> Unit
    ): Disposable

    fun register(key: String, decoder: FieldDecoder<*, *>)

    fun unregister(key: String)
}

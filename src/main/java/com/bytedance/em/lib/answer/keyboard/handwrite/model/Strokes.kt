/*
 * Holds a handwriting sample's strokes plus mutable device, user and trace identifiers.
 */
package com.bytedance.em.lib.answer.keyboard.handwrite.model

/**
 *笔迹
 */
data class Strokes(
    val strokes:MutableList<Stroke>,

    ) {
    var device_id:String? = null
    var user_id:Long?=null
    var trace_id: String = ""
}

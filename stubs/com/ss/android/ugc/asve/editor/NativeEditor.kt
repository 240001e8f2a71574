// Stand-in for the ASVE SDK's editor (com.ss.android.ugc.asve.editor.NativeEditor), outside code that can't be had:
// the SDK's handle on the VE editor, made over the segments it edits. Effects applied to a time range are kept in
// order (nothing is rendered) and each gets the next index, which the call returns (-1 for a range that ends before it
// starts).
package com.ss.android.ugc.asve.editor

import com.ss.android.vesdk.VEEditor

class NativeEditor(videoPaths: Array<String>, audioPaths: Array<String>) : VEEditor(videoPaths, audioPaths) {

    /** an applied effect: its time range in ms, resource folder and extra key */
    class AppliedEffect(val start: Int, val end: Int, val resource: String?, val extra: String?)

    val appliedEffects = mutableListOf<AppliedEffect>()

    /** applies the effect from [start] on, to the end of the video */
    fun applyEffect(start: Int, resource: String?, unused1: Int, unused2: Int, extra: String?): Int =
        add(start, Int.MAX_VALUE, resource, extra)

    fun applyEffects(starts: IntArray, ends: IntArray, resources: Array<String?>, unused1: IntArray, unused2: IntArray,
                     extras: Array<String?>): IntArray =
        IntArray(starts.size) { add(starts[it], ends[it], resources[it], extras[it]) }

    private fun add(start: Int, end: Int, resource: String?, extra: String?): Int {
        if (end < start) return -1
        appliedEffects.add(AppliedEffect(start, end, resource, extra))
        return appliedEffects.size - 1
    }
}

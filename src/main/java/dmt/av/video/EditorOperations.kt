/*
 * Turns filter-effect operations and effect points into NativeEditor effect calls, passing
 * one-element parallel arrays for start, end, resource, two zero arguments and extra data.
 * applyEdit and applyResourceEdit store the returned indices on the operation, while
 * applyEffectPoint returns them to the caller.
 */
package dmt.av.video

import com.ss.android.ugc.asve.editor.NativeEditor
import com.ss.android.ugc.aweme.effect.EffectPointModel

object EditorOperations {

    /**
     * 应用编辑
     */
    @JvmStatic
    fun applyEdit(editor: NativeEditor, op: FilterEffectOp) {
        // Only the start time is passed, and the single returned index is wrapped in a one-element
        // array.
        op.effectIndexes =
            intArrayOf(
                editor.applyEffect(
                    op.startTimePoint.toInt(),
                    op.resource,
                    0,
                    0,
                    op.extraKey
                )
            )
    }

    @JvmStatic
    fun applyEffectPoint(
        editor: NativeEditor,
        effectPointModel: EffectPointModel
    ): IntArray {
        return editor.applyEffects(
            intArrayOf(effectPointModel.startPoint),
            intArrayOf(effectPointModel.endPoint),
            arrayOf(effectPointModel.resDir),
            intArrayOf(0),
            intArrayOf(0),
            arrayOf(effectPointModel.extra)
        )
    }

    @JvmStatic
    fun applyResourceEdit(editor: NativeEditor, op: FilterEffectOp) {
        // Start and end times are truncated to Int before the call.
        op.effectIndexes =
            editor.applyEffects(
                intArrayOf(op.startTimePoint.toInt()),
                intArrayOf(op.endTimePoint.toInt()),
                arrayOf(op.resource),
                intArrayOf(0),
                intArrayOf(0),
                arrayOf(op.extraKey)
            )
    }
}

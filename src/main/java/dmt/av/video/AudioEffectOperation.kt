/*
 * Holds one audio-effect edit as a value; the private constructor is reached only through the
 * factory methods, which tag it "apply" with an on/off flag and one parameter, or "add_effect"
 * with a parameter list.
 */
package dmt.av.video

import com.bytedance.creativex.editor.preview.IAudioEffectParam
import java.util.concurrent.atomic.AtomicInteger

/**
 * 音频特效
 */
class AudioEffectOperation private constructor(
    val type: String,
    val enabled: Boolean = true,
    val effectParam: IAudioEffectParam? = null,
    val effectParams: List<IAudioEffectParam>? = null,
    val order: Int = 1,
    val listener: IndexListener? = null
) {
    /**
     * Each counter starts at -1, and AtomicInteger lets it change without extra locking.
     */
    var sequenceCounter = AtomicInteger(-1)
    var addCounter = AtomicInteger(-1)
    val progressCounter = AtomicInteger(-1)

    companion object Factory {
        @JvmStatic
        fun createApply(enabled: Boolean, param: IAudioEffectParam?): AudioEffectOperation {
            return AudioEffectOperation(type = "apply", enabled = enabled, effectParam = param)
        }

        @JvmStatic
        fun createAddEffect(effectParams: List<IAudioEffectParam>?): AudioEffectOperation {
            return AudioEffectOperation(type = "add_effect", effectParams = effectParams)
        }
    }
}

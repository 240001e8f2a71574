/*
 * Holds the inputs for one pixel-loop algorithm run. Each constructor fills a different set of
 * them: an image path with a duration, an image path and algorithm name with a face count, or an
 * image path and algorithm name with a discernment flag. Effect metadata arrives as JSON through
 * setSdkExtra, and the algorithm list and image key read it back through sdkExtra.pl.
 * withAlgorithmHint returns the same instance, so it can be chained after construction.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.algorithm

import android.text.TextUtils
import com.ss.android.ugc.aweme.sticker.EffectSdkExtra
import com.ss.android.ugc.tools.ToolsLogger
import com.ss.android.ugc.tools.utils.StorageUtils
import org.json.JSONObject

class AlgorithmParams {
    var sdkExtra: EffectSdkExtra = EffectSdkExtra()
        private set
    var sourceType = 1

    var tag: String? = null
    var orientation = -1

    var imgPath: String? = null
        private set
    var duration: Long = 0
        private set
    private var algorithmName: String? = null
    var faceNum: Int = 0
        private set
    private var discernment: Boolean = false
    var algorithmHint: String? = null
        private set

    val hasAlgorithms: Boolean
        get() = !StorageUtils.isNullOrEmpty(sdkExtra.pl.alg)

    val algorithms: List<String>
        get() = sdkExtra.pl.alg

    val imageKey: String?
        get() = sdkExtra.pl.imgK

    constructor()

    constructor(imgPath: String, duration: Long) {
        this.imgPath = imgPath
        this.duration = duration
    }

    constructor(imgPath: String, algorithmName: String, faceNum: Int) {
        this.imgPath = imgPath
        this.algorithmName = algorithmName
        this.faceNum = faceNum
    }

    constructor(imgPath: String, algorithmName: String, isDiscernment: Boolean) {
        this.imgPath = imgPath
        this.algorithmName = algorithmName
        this@AlgorithmParams.discernment = isDiscernment
    }

    fun setSdkExtra(sdkExtra: String?) {
        // Null or empty input keeps the current sdkExtra, which starts as a default
        // EffectSdkExtra. A parse failure is printed and also keeps the previous value.
        if (TextUtils.isEmpty(sdkExtra)) return
        try {
            this.sdkExtra = ToolsLogger.getGson().fromJson<EffectSdkExtra>(sdkExtra, EffectSdkExtra::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun withAlgorithmHint(algorithmHint: String?): AlgorithmParams {
        if (algorithmHint != null) {
            try {
                // Only the "effect_algorithm_hint" field is kept. optString gives an empty string
                // when that key is missing, while malformed JSON leaves the hint unchanged.
                this.algorithmHint = JSONObject(algorithmHint).optString("effect_algorithm_hint")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return this
    }

    companion object
}

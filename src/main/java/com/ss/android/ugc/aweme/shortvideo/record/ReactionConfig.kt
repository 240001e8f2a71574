/*
 * Exposes the model's m.a entry as the library ReactionConfig: getTitle gives its wav path,
 * getSubtitle gives its video path and isShapeEnabled gives the negation of nonReacted, while the
 * counts, index and shape ratio come from ReactionConfig.Defaults.
 */
package com.ss.android.ugc.aweme.shortvideo.record

import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel

class ReactionConfig(cameraComponentModel: CameraComponentModel) : com.ss.android.ugc.asve.context.ReactionConfig {
    private val wavPath: String = cameraComponentModel.m.a?.wavPath ?: ""
    private val videoPath: String = cameraComponentModel.m.a?.videoPath ?: ""
    /**
     * Example: nonReacted true gives false and false gives true; a null entry or flag gives true,
     * and null paths above become empty strings.
     */
    private val reactionEnabled: Boolean = cameraComponentModel.m.a?.nonReacted?.let{!it}?: true

    override fun getShapeRatio(): Float {
        return com.ss.android.ugc.asve.context.ReactionConfig.Defaults.getDefaultShapeRatio(this)
    }

    override fun getMinCount(): Int {
        return com.ss.android.ugc.asve.context.ReactionConfig.Defaults.getRectangularShapeRes(this)
    }

    override fun getMaxCount(): Int {
        return com.ss.android.ugc.asve.context.ReactionConfig.Defaults.getCircleShapeRes(this)
    }

    override fun getDefaultIndex(): Int {
        return com.ss.android.ugc.asve.context.ReactionConfig.Defaults.getDashShapeRes(this)
    }

    override fun getTitle(): String {
        return wavPath
    }

    override fun getSubtitle(): String {
        return videoPath
    }

    override fun isShapeEnabled(): Boolean {
        return reactionEnabled
    }
}

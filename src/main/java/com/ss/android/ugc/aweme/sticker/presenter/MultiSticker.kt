/*
 * Pairs a possibly absent effect with its position, which defaults to null and -1.
 */
package com.ss.android.ugc.aweme.sticker.presenter

import com.ss.android.ugc.effectmanager.effect.model.Effect

data class MultiSticker(val effect: Effect? = null, val position: Int = -1)

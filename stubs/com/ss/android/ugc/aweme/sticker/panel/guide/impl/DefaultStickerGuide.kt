// Stand-in for the recorder tools SDK's default sticker guide (com.ss.android.ugc.aweme.sticker.panel.guide.impl),
// outside code that can't be had: the guide of a sticker whose extra names no GIF or Lottie guide (see StickerGuide).
package com.ss.android.ugc.aweme.sticker.panel.guide.impl

import com.ss.android.ugc.aweme.sticker.panel.guide.StickerGuide
import com.ss.android.ugc.effectmanager.effect.model.Effect

class DefaultStickerGuide(val effect: Effect) : StickerGuide

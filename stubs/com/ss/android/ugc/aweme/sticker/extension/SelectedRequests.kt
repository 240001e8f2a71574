// Stand-in for the recorder tools SDK's sticker request builder (com.ss.android.ugc.aweme.sticker.extension,
// obfuscated `a`; the tree's createSelectedRequest, kept out with the sticker requests): a request to select the
// effect at its place in the sticker list.
@file:JvmName("SelectedRequests")

package com.ss.android.ugc.aweme.sticker.extension

import com.bytedance.creativex.recorder.sticker.core.StickerCoreLogicComponent
import com.ss.android.ugc.aweme.sticker.dispatcher.request.RequestSource
import com.ss.android.ugc.effectmanager.effect.model.Effect

fun Effect.a(position: Int, source: RequestSource) = StickerCoreLogicComponent.SelectRequest(this, position, source)

/*
 * A stateless singleton listener, used as RecordStickerPanelScene's default
 * OnEffectTvShowListener.
 */
package com.ss.android.ugc.gamora.recorder.sticker.panel

import com.ss.android.ugc.aweme.sticker.types.ar.text.ArTextSticker.OnEffectTvShowListener

object DefaultEffectTvShowListener : OnEffectTvShowListener

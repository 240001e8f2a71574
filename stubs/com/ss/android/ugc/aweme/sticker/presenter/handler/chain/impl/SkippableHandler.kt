// Stand-in for the recorder tools SDK's skipping handler chain (com.ss.android.ugc.aweme.sticker.presenter.handler),
// outside code that can't be had: a chain that hands a session on without the handlers' before and result hooks.
package com.ss.android.ugc.aweme.sticker.presenter.handler.chain.impl

import com.ss.android.ugc.aweme.sticker.presenter.handler.StickerHandler

interface SkippableHandler : StickerHandler.HandlerChain

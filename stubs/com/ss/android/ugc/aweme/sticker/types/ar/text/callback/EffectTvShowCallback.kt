// Stand-in for the recorder tools SDK's AR text sticker callback (com.ss.android.ugc.aweme.sticker.types.ar.text),
// outside code that can't be had: what an AR text sticker's text editor tells its host; the host's default answers
// nothing (no AR text sticker runs without the effect engine).
package com.ss.android.ugc.aweme.sticker.types.ar.text.callback

interface EffectTvShowCallback

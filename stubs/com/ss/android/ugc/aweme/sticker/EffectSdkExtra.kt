// Stand-in for the recorder tools SDK's effect SDK extra (com.ss.android.ugc.aweme.sticker.EffectSdkExtra), outside
// code that can't be had, written from its callers (AlgorithmParams reads it from an effect's sdk_extra JSON with Gson,
// the sticker fetcher passes it on): the pixaloop part "pl" with its algorithms "alg" and image key (imgK, named as
// read).
package com.ss.android.ugc.aweme.sticker

class EffectSdkExtra {
    var pl: Pixaloop = Pixaloop()

    class Pixaloop {
        var alg: List<String> = emptyList()
        var imgK: String? = null
    }
}

// Stand-in for the recorder tools SDK's beauty metadata (com.ss.android.ugc.aweme.shortvideo.beauty), outside code
// that can't be had: what a recording notes of the beauty effects it was made with.
package com.ss.android.ugc.aweme.shortvideo.beauty

class BeautyMetadata {
    var beautyId: String? = null
    var beautyName: String? = null
    var beautyRes: String? = null
    var beautyStrength: String? = null
    var beautyValid: String? = null
}

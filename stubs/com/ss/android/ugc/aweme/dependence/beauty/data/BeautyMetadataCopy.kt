// Stand-in for the beauty SDK's beauty metadata copy (com.ss.android.ugc.aweme.dependence.beauty.data), outside code
// that can't be had: the beauties of a recording as it is saved (ids, names, resources, strengths, and which of them
// were in effect), each a comma-joined list.
package com.ss.android.ugc.aweme.dependence.beauty.data

class BeautyMetadataCopy {
    var beautyId: String? = null
    var beautyName: String? = null
    var beautyRes: String? = null
    var beautyStrength: String? = null
    var beautyValid: String? = null
}

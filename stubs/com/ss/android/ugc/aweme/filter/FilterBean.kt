// Stand-in for the effects tools SDK's filter bean (com.ss.android.ugc.aweme.filter.FilterBean), outside code that
// can't be had: one filter of the filter panel (its id, resource id, names and the folder its files are in, its thumbnail); no filter
// is downloaded or rendered here. The filter repository's sources name it FilterMeta too. Called members only.
package com.ss.android.ugc.aweme.filter

import android.net.Uri

open class FilterBean {
    var id: Int = 0
    var resId: String? = null
    var name: String? = null
    var enName: String? = null
    var filterFolder: String? = null
    var thumbnailFileUri: Uri? = null
}

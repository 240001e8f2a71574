// Stand-in for the effects tools SDK's filter bean (com.ss.android.ugc.aweme.filter.FilterBean), outside code that
// can't be had: one filter of the filter panel (its id, resource id, names and the folder its files are in, its tags
// with the time they changed, its thumbnail and its extra); no filter is downloaded or rendered here. The filter repository's sources name it FilterMeta too. Called members only.
package com.ss.android.ugc.aweme.filter

import android.net.Uri

open class FilterBean() {
    constructor(
        id: Int, resId: String?, name: String?, enName: String?, filterFolder: String?, tags: List<String>,
        tagsUpdatedAt: String?, thumbnailFileUri: Uri?, extra: String?
    ) : this() {
        this.id = id
        this.resId = resId
        this.name = name
        this.enName = enName
        this.filterFolder = filterFolder
        this.tags = tags
        this.tagsUpdatedAt = tagsUpdatedAt
        this.thumbnailFileUri = thumbnailFileUri
        this.extra = extra
    }

    var id: Int = 0
    var resId: String? = null
    var name: String? = null
    var enName: String? = null
    var filterFolder: String? = null
    var thumbnailFileUri: Uri? = null
    var tags: List<String> = emptyList()
    var tagsUpdatedAt: String? = null
    var extra: String? = null
}

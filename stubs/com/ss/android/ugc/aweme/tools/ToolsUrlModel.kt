// Stand-in for the tools SDK's url model (com.ss.android.ugc.aweme.tools.ToolsUrlModel), outside code that can't be
// had: a file's or an icon's key and mirror urls, as the tools keep them. Called members only.
package com.ss.android.ugc.aweme.tools

class ToolsUrlModel {
    var uri: String? = null
        private set
    var urlList: List<String> = ArrayList()
        private set

    fun setUri(uri: String?) {
        this.uri = uri
    }

    fun setUrlList(urlList: List<String>) {
        this.urlList = urlList
    }
}

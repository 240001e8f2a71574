/*
 * Extends BaseResponse with a nullable RenderResponse read from the JSON data field.
 */
package com.edu.android.cocos.render.net

import com.google.gson.annotations.SerializedName

class VersionResultResponse : com.edu.android.cocos.render.net.BaseResponse() {
    @SerializedName("data")
    var renderResponse: RenderResponse? = null
}

// Stand-in for the VE SDK's MV template parameters (com.ss.android.vesdk.VEMVParams), outside code that can't be had:
// the template's folder, the resource files it is filled with and their types, the background music with its trim
// and the output resolution, as the ASVE MV edit operation sets them. Called members only.
package com.ss.android.vesdk

class VEMVParams {
    enum class MVResolution { RES_720P, RES_1080P }

    var mvPath: String? = null
    var resourcesFilePaths: Array<String>? = null
    var resourcesTypes: Array<String>? = null
    var bgmPath: String? = null
    var bgmTrimIn = 0
    var bgmTrimOut = 0
    var isSingleVideo = false
    var resMV = MVResolution.RES_720P
}

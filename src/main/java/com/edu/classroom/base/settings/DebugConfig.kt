package com.edu.classroom.base.settings

/**
 * 测试项目
 */
class DebugConfig {
    /**
     * boe测试hosts白名单
     */
    var hosts: List<String> = mutableListOf("first-test-host.example", "second-test-host.example")

    /**
     * releaseCocosWhenQuizEnd, releaseCocosKeynoteWhenTypeChange and providerDefaultBitmap default to
     * true; every other flag defaults to false.
     */
    var enableCocosPreload: Boolean = false

    var enableLegoKeynotePreload: Boolean = false

    var enableLegoQuizPreload: Boolean = false

    var enableCocosQuizPreload: Boolean = false

    var releaseLegoWhenQuizEnd: Boolean = false

    var releaseCocosWhenQuizEnd: Boolean = true

    var releaseLegoKeynoteWhenTypeChange: Boolean = false

    var releaseCocosKeynoteWhenTypeChange: Boolean = true

    var providerDefaultBitmap: Boolean = true

    var webviewLoadInSequence: Boolean = false

    var liveUseNewJsb: Boolean = false

    var playbackUseNewJsb: Boolean = false

    var enableWebviewNewStruct: Boolean = false

    var enableLegoCombine: Boolean = false

    var enableCocosCombine: Boolean = false

    var enableWebviewExceptionRebuild: Boolean = false

    /** Lego pages load the 4.0 runtime (lego=4.0 in their URLs) rather than 3.0. */
    var useLego4: Boolean = false
}

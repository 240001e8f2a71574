/*
 * Holds the browser settings; both flags default to 1 and both sets start empty.
 */
package com.edu.android.daliketang.browser.utils

class BrowserConfig {
    val jumpoutList = hashSetOf<String>()
    val interceptSchemes = hashSetOf<String>()
    var safeCheck = 1
    var commonWebviewMonitor = 1
}

package com.edu.classroom.base.settings

class FeatureFlagsConfig {
    var showHeader = true
    var showFooter = true
    /**
     * Reads always return showToolbar; a value assigned here is stored but never read back.
     */
    var showSidebar = true
        get() = showToolbar
    var showToolbar = true
}

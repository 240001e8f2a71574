/*
 * Holds four layout visibility switches, all starting on until changed.
 */
package com.edu.classroom.base.settings

class FeatureFlagsConfig {
    var showHeader = true
    var showFooter = true
    var showSidebar = true
    var showToolbar = true
}

// Stand-in for the video SDK's display settings (com.ss.android.vesdk.VEDisplaySettings), a renderer's settings that
// can't be had: how a preview is drawn; its callers only hand it on (none is set).
package com.ss.android.vesdk

class VEDisplaySettings

package com.bytedance.livedata

/**
 * No Outside Api required
 */
interface ComponentMarker

package com.bytedance.jedi.arch

/**
 * Marker interface without members.
 */
interface ArchMarker

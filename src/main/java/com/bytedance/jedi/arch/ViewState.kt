package com.bytedance.jedi.arch

/**
 * Marker interface for the state type of a [JediViewModel].
 */
interface ViewState

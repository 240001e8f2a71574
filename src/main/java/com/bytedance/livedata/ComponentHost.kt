package com.bytedance.livedata

/**
 * this marks a host for container scene
 */
interface ComponentHost : LogicScope

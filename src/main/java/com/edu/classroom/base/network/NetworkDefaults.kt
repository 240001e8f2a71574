package com.edu.classroom.base.network

import com.bytedance.ttnet.d.e

/**
 * Built once at top-level initialisation; every user shares this one instance.
 */
val defaultConfig = e().apply {
    c = 5000
    d = 5000
    e = 5000
}

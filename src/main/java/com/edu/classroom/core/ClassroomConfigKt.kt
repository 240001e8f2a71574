/*
 * Builds a ClassroomConfig2 from a Builder seeded with the application, lets the caller's block
 * set its options, then hands it to ClassroomInitializer.init, which throws on a second call.
 */
package com.edu.classroom.core

import android.app.Application
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

fun configure(application: Application, block: (ClassroomConfig2.Builder) -> Unit) {
    if (!PatchProxy.proxy(arrayOf(application, block), null, changeQuickRedirect, true, 27074).isSupported) {
        ClassroomInitializer.Companion.init(ClassroomConfig2.Builder(application).apply(block).build())
    }
}

var changeQuickRedirect: ChangeQuickRedirect? = null

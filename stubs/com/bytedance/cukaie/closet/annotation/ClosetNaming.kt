// Stand-in for the closet library's naming rule (com.bytedance.cukaie.closet.annotation.ClosetNaming), a class of the
// cukaie closet library that the tree lacks: the simple name of the factory its annotation processor would generate for a
// closet interface (nested names joined by '_', then "_ClosetFactory"; the suffix by guess). No such factory is
// generated here, so ClosetProvider falls back to its reflective factory.
package com.bytedance.cukaie.closet.annotation

object ClosetNaming {
    @JvmStatic
    fun generatedName(canonicalName: String): String = canonicalName.replace('.', '_') + "_ClosetFactory"
}

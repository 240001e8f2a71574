// Stand-in for the logic-component DSL's container set-up (com.bytedance.als.dsl, obfuscated `d`): binds the types
// the block registers into the owner's own object container.
package com.bytedance.als.dsl

import androidx.lifecycle.LifecycleOwner
import com.bytedance.objectcontainer.f

object d {
    @JvmStatic
    fun a(owner: LifecycleOwner, block: f.() -> Unit) {
        b.a(owner).configure(block)
    }
}

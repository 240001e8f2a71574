// Stand-ins for the beauty SDK's set-like lists (com.ss.android.ugc.aweme.tools.beauty.manager), outside code that
// can't be had: lists that keep their order but take an element only once (adding one already held does nothing);
// the concurrent one can be read while another thread changes it.
package com.ss.android.ugc.aweme.tools.beauty.manager

import java.util.concurrent.CopyOnWriteArrayList

open class LikeSetArrayList<E> : ArrayList<E>() {
    override fun add(element: E): Boolean = if (contains(element)) false else super.add(element)
}

open class LikeSetConcurrentArrayList<E> : CopyOnWriteArrayList<E>() {
    override fun add(element: E): Boolean = addIfAbsent(element)
}

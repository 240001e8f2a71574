/*
 * Returns, on each call, the host activity's ViewModelStore; the view must implement ActivityHost,
 * or the cast throws.
 */
package com.bytedance.ktx

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStores
import com.bytedance.jedi.arch.JediView

class ActivityViewStoreLambda(private val view: JediView) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ViewModelStores.of((view as ActivityHost).activity as FragmentActivity)
}

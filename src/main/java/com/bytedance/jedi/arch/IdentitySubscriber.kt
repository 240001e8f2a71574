/*
 * Makes one object serve as its own scope, receiver stream, lifecycle owner and subscriber. All
 * four default getters return this, so an implementation only has to provide the lifecycle and any
 * remaining members.
 */
package com.bytedance.jedi.arch

import androidx.lifecycle.LifecycleOwner

interface IdentitySubscriber :
    LifecycleOwner, ArchMarker,//LifecycleOwner用于生命周期绑定
    Subscribable<IdentitySubscriber>,//允许订阅其他ViewModel
    JediOwner,
    ReceiverHolder<IdentitySubscriber> {

    override val scope: JediOwner
        get() = this

    override val stream: ReceiverHolder<IdentitySubscriber>
        get() = this

    override val lifecycleOwner: LifecycleOwner
        get() = this

    override val subscriber: IdentitySubscriber
        get() = this
}

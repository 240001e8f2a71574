package com.bytedance.jedi.arch

import androidx.lifecycle.LifecycleOwner

/**
 * [JediView] 本质上所关心的是两个概念
 * 1.定义为一个订阅者，也就是可以订阅[JediViewModel]的所有概念
 * 2.一个[LifecycleOwner]，也就是一个生命周期拥有者
 */
interface JediView : IdentitySubscriber

// Stand-in for the effect platform's host bridge (com.ss.ugc.effectplatform.bridge), outside code that can't be had:
// what the platform's config is handed to reach its host (no member of it is called); the default one is made from the
// config.
package com.ss.ugc.effectplatform.bridge

import com.ss.ugc.effectplatform.EffectConfig

interface Bridge

class DefaultBridge(val config: EffectConfig) : Bridge

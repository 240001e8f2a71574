// Stand-in for the effect platform's effect listener (com.ss.ugc.effectplatform.bridge.listener), outside code that
// can't be had: what a host may hand the config to hear of effects; no member of it is called.
package com.ss.ugc.effectplatform.bridge.listener

interface EffectListener

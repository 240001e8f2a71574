// Stand-in for the effect platform's event listener (com.ss.ugc.effectplatform.event), outside code that can't be had:
// what a host may hand the config to hear the platform's events; no member of it is called.
package com.ss.ugc.effectplatform.event

interface EventListener

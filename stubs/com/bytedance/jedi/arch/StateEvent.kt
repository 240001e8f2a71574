// Stand-in for the Jedi library's payload-free event (com.bytedance.jedi.arch), written from its callers: a one-shot
// event a state sets to ask its view for something once (its content is Unit).
package com.bytedance.jedi.arch

class StateEvent : Event<Unit>(Unit)

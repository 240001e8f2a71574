// Stand-in for the Jedi library's selected value (com.bytedance.jedi.arch), written from its callers: the value a
// subscription selected from a state, compared by value.
package com.bytedance.jedi.arch

data class SelectConfig<out A>(val value: A)

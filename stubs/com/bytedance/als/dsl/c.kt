// Stand-in for the logic-component DSL's component scope (com.bytedance.als.dsl, obfuscated `c`): the scope a
// component's factory is written in; it holds nothing of its own.
package com.bytedance.als.dsl

class c

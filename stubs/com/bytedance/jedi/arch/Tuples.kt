// Stand-in for the Jedi library's tuples (com.bytedance.jedi.arch), written from its callers: the values that a
// subscription to several state properties selected, in order.
package com.bytedance.jedi.arch

data class Tuple2<out A, out B>(val first: A, val second: B)

data class Tuple3<out A, out B, out C>(val first: A, val second: B, val third: C)

data class Tuple4<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)

data class Tuple5<out A, out B, out C, out D, out E>(val first: A, val second: B, val third: C, val fourth: D, val fifth: E)

package com.bytedance.jedi.model.trace

/**
 * trace point
 *
 * Points are compared with equals() and kept in hashed sets, so implementations must implement equals() and hashCode().
 */
interface TracePoint<T>

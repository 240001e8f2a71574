/*
 * Lists three cache configuration kinds: two named variants and NoCache.
 */
package edu.jalbelia.classroom.base.gecko

enum class GeckoCacheConfigType {
    Lego1,

    Lego2,

    NoCache
}

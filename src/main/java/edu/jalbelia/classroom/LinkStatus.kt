/*
 * Names a link's state: unknown, open or closed.
 */
package edu.jalbelia.classroom

enum class LinkStatus {
    UNKNOWN,
    OPEN,
    CLOSE
}

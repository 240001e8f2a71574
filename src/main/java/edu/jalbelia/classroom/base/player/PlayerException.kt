/*
 * Player error whose message carries the integer codes what and extra; error starts equal to what
 * and can be reassigned later.
 */
package edu.jalbelia.classroom.base.player

class PlayerException(val what: Int, val extra: Int) : Exception("player exception what = $what  extra = $extra") {
    var error = what
}

/*
 * Carries room id, username and class name; the names are settable only inside this class.
 */
package com.edu.classroom.gesture.model

class SessionInfo(
    val roomId: String,
    username: String,
    classname: String
) {
    var username: String = username
        private set
    var classname: String = classname
        private set

}

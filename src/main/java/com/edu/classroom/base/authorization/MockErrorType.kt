/*
 * Error kinds, each paired with an integer code; for example, NotLogin carries 3.
 */
package com.edu.classroom.base.authorization

enum class MockErrorType(val reason : Int) {
    NetworkTypeNone(-1001),
    NotLogin(3)
}

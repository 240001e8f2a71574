/*
 * Two plain identity kinds: Draw and Erase.
 */
package com.edu.classroom.doodle.view

public enum class IdentityType {
    Draw,
    Erase,
}

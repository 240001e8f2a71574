/*
 * Three outcome states for a buzzer: Get, Miss or Unspecified.
 */
package edu.jalbelia.classroom.buzzer.manager

enum class BuzzerStatus {
    Get,
    Miss,
    Unspecified
}

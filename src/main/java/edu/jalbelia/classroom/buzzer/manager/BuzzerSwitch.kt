/*
 * Five states a buzzer switch can be in, including Unspecified.
 */
package edu.jalbelia.classroom.buzzer.manager

enum class BuzzerSwitch {
    BuzzerIdle,
    BuzzerOn,
    BuzzerEnd,
    BuzzerOff,
    Unspecified
}

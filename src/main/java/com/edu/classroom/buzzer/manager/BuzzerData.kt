/*
 * Holds the buzzer id, winner, user and answer as nullable, mutable strings.
 */
package com.edu.classroom.buzzer.manager

/**
 * 抢答器结构化数据
 */
class BuzzerData {
    var buzzerId: String? = null
    var winnerId: String? = null
    var userId: String? = null
    var answer: String? = null
}

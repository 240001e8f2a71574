/*
 * Declares an empty marker type that BuzzerApiClient implements.
 */
package com.edu.classroom.buzzer.factory

interface BuzzerComponent

/*
 * Mutable test holder defaulting to -1 and "default".
 */
package com.edu.classroom.base.settings

class TestConfig {
    var testOne: Int = -1
    var testTwo: String = "default"
}

/*
 * Each create call returns a new, unparsed EnvelopeGameDowngradeConfig with field defaults.
 */
package com.edu.classroom.base.settings

class EnvelopeGameDowngradeConfigFactory {
    fun create(): EnvelopeGameDowngradeConfig {
        return EnvelopeGameDowngradeConfig()
    }
}

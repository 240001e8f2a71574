/*
 * Exposes one Boolean query, isInnerTest, for implementations to answer.
 */
package com.edu.android.common.module.depend

interface InnerTestProvider {
    fun isInnerTest(): Boolean
}

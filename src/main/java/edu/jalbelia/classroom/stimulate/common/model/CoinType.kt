/*
 * Source-retained marker annotation with no members, discarded after compilation.
 */
package edu.jalbelia.classroom.stimulate.common.model

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class CoinType

/*
 * Holds replaceable path-rewriting lambdas, each defaulting to identity and returning its input
 * unchanged.
 */
package com.ss.android.ugc.asve.editor

class TransformConfig {
    var pathTransform: String.() -> String = { this }
    var pathsTransform: Array<String>.() -> Array<String> = { this }
    var outputPathsTransform: Array<String>.() -> Array<String> = { this }
}

/*
 * Gives, per key name, the class its value is serialized as.
 */
package com.bytedance.creativex.model.mapping

interface ClassMapping {
        fun resolve(name: String): Class<*>
}

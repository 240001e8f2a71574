/*
 * Resolves keys from classesByName; a key with no entry throws IllegalArgumentException naming
 * that key.
 */
package com.bytedance.creativex.model.mapping

class ClassRegistry(
  private val isTypeSupported: (Class<*>) -> Boolean = { true }
) : ClassMapping {

  private val classesByName = linkedMapOf<String, Class<*>>()

  override fun resolve(name: String): Class<*> {
    return requireNotNull(classesByName[name]) { "unregistered key:$name" }
  }
}

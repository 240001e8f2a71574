package com.bytedance.objectcontainer

/**
 * Exposes a single container; the interface declares no other members.
 */
interface ContainerProvider {
    val container: Container2
}

package com.bytedance.objectcontainer

/**
 * Exposes a single Container2; the interface declares no other members.
 */
interface ContainerProvider {
    val container: Container2
}

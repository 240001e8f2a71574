// Stand-in for the Scene library's scene factory (com.bytedance.scene, obfuscated `j`): makes the root scene by name,
// or answers null to have the class made by its own constructor.
package com.bytedance.scene

import android.os.Bundle

interface j {
    fun a(loader: ClassLoader, sceneName: String, bundle: Bundle?): Scene?
}

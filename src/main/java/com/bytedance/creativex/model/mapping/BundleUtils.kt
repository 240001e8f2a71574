/*
 * Gives a bundle its host's class loader when the bundle has none.
 */
@file:JvmName("BundleUtils")

package com.bytedance.creativex.model.mapping

import android.os.Bundle

fun applyClassLoader(host: Any, target: Bundle) {
	if (target.classLoader == null) {
		target.classLoader = host.javaClass.classLoader
	}
}

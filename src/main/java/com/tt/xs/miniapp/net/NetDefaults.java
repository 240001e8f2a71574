/*
 * Holds the fallback name "default", read through getDefaultName.
 */
package com.tt.xs.miniapp.net;

import androidx.annotation.NonNull;

/**
 * 存放默认的一些常量
 */
public class NetDefaults {
	private static String defaultName = "default";

	@NonNull
	public static String getDefaultName() {
		return defaultName;
	}
}

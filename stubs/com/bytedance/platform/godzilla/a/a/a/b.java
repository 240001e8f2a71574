// Stand-in for Godzilla's crash detector under its obfuscated name (com.bytedance.platform.godzilla.a.a.a.b): a
// CrashPortrait; as made by the app, with no field set, it matches every crash.
package com.bytedance.platform.godzilla.a.a.a;

import com.bytedance.platform.godzilla.crash.launchsafe.rule.CrashPortrait;

public class b extends CrashPortrait {
}

/*
 * Registers a new FetchBridgeModule with the shared JsBridgeManager instance each time register is
 * called.
 */
package com.bytedance.bytewebview.jsb;

import com.bytedance.sdk.bridge.js.JsBridgeManager;

public class JsbBridgeInitializer {

  public static void register() {
    JsBridgeManager.INSTANCE.registerModule(new FetchBridgeModule());
  }
  
}

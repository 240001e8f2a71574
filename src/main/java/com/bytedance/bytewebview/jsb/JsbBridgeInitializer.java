package com.bytedance.bytewebview.jsb;

import com.bytedance.sdk.bridge.js.b_2;

public class JsbBridgeInitializer {

  /**
   * Each call hands over a fresh FetchBridgeModule instance.
   */
  public static void register() {
    b_2.a.a(new FetchBridgeModule());
  }
  
}

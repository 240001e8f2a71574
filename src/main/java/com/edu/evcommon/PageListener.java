/*
 * Receives the page name and raw arguments of each "startActivity" call.
 */
package com.edu.evcommon;

public interface PageListener {
  void onPageEvent(String name, Object any);
}

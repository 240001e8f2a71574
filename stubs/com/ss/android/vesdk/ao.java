// Stand-in for the VE SDK's editor restore options (com.ss.android.vesdk, obfuscated `ao`), outside code that can't
// be had: passed beside a saved model when an editor is restored (may be null); the editor stand-in uses none.
package com.ss.android.vesdk;

public class ao {
}

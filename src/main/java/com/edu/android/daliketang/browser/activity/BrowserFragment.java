/*
 * Adds nothing to BaseBrowserFragment; BrowserActivity creates it and hands it its arguments.
 */
package com.edu.android.daliketang.browser.activity;

public class BrowserFragment extends BaseBrowserFragment {
}

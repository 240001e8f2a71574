/*
 * Abstract GridAwareAdapter with no members of its own.
 */
package com.ss.android.ugc.tools.view.widget.adapter

abstract class FooterRecyclerViewAdapter : GridAwareAdapter() {

}

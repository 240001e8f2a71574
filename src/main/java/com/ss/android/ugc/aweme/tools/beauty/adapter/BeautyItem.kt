/*
 * A beauty list entry pairing a ComposerBeauty with a mutable switch flag.
 */
package com.ss.android.ugc.aweme.tools.beauty.adapter

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

class BeautyItem(val composerBeauty: ComposerBeauty, var beautySwitch: Boolean) : ListItem(BEAUTY)

/*
 * Supplies a presenter factory for the beauty panel; the default lambda ignores its arguments and
 * returns null.
 */
package com.ss.android.ugc.aweme.tools.beauty.api.config

import android.content.Context
import android.view.View
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyPresenter
import com.ss.android.ugc.aweme.tools.beauty.impl.view.BeautyPanel

class ControllerConfig {
    val viewFactory: (Context, View, BeautyConfig, BeautyPanel) -> BeautyPresenter? = { _, _, _, _ -> null }
}

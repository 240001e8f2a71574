// Stand-in for the tools SDK's beauty tab view settings (com.ss.android.ugc.aweme.tools.beauty.api.config), outside
// code that can't be had: the beauty config makes one and hands it to its host's builder; no member is read here.
package com.ss.android.ugc.aweme.tools.beauty.api.config

class TabViewConfig

// Stand-in for the recorder tools SDK's fragment tabs (com.ss.android.ugc.aweme.sticker.view.api.FragmentTabs), outside
// code that can't be had: the tabs of a host's own pages that a sticker panel may show beside its categories. The
// panel factories here hand none in, so no member is called.
package com.ss.android.ugc.aweme.sticker.view.api

import android.view.View

interface FragmentTabs<TAB : View, PAGE>

// Stand-in for the beauty SDK's filter config (com.ss.android.ugc.aweme.tools.beauty.service), outside code that
// can't be had: which categories a beauty source keeps, handed to its filter predicate, and its data config (the
// beauties the host ships with the app and the host's own filter predicate, a BeautySelection). Called members only.
package com.ss.android.ugc.aweme.tools.beauty.service

import com.ss.android.ugc.aweme.tools.beauty.api.config.BeautySelection

class BeautyFilterConfig(val dataConfig: BeautySelection = BeautySelection())

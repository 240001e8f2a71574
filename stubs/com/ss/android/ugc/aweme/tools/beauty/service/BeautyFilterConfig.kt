// Stand-in for the beauty SDK's filter config (com.ss.android.ugc.aweme.tools.beauty.service), outside code that
// can't be had: which categories a beauty source keeps, handed to its filter predicate. Called members only.
package com.ss.android.ugc.aweme.tools.beauty.service

class BeautyFilterConfig

// Stand-in for the tools SDK's extended filter (com.ss.android.ugc.aweme.tools), outside code that can't be had: a
// filter the camera API applies. Called members only.
package com.ss.android.ugc.aweme.tools

class ExtendedFilter

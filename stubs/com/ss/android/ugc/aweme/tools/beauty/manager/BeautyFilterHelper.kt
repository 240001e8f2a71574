// Stand-in for the beauty SDK's filter helper (com.ss.android.ugc.aweme.tools.beauty.manager), outside code that can't
// be had: the beauty source's data filter, handed out only. Called members only.
package com.ss.android.ugc.aweme.tools.beauty.manager

class BeautyFilterHelper

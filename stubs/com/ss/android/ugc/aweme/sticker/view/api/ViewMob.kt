// Stand-in for the recorder tools SDK's panel event reporter (com.ss.android.ugc.aweme.sticker.view.api), outside code
// that can't be had: an optional hook the sticker panel is given; nothing here calls into it.
package com.ss.android.ugc.aweme.sticker.view.api

interface ViewMob

// Stand-in for the recorder tools SDK's sticker music (com.ss.android.ugc.aweme.sticker.AvMusic), outside code that
// can't be had: the music a sticker brings.
package com.ss.android.ugc.aweme.sticker

class AvMusic(val id: String, val path: String?)

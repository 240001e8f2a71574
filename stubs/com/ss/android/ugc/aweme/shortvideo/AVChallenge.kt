// Stand-in for the short-video tools' challenge model (com.ss.android.ugc.aweme.shortvideo.AVChallenge), outside code
// that can't be had, written from its callers (the sticker challenge handler keeps the challenges its fetch hands back
// for a sticker's challenge names; the recorder's getStickerChallenge hands them out): a challenge, of which the tree
// reads no member.
package com.ss.android.ugc.aweme.shortvideo

class AVChallenge

// Stand-in for the sticker SDK's saved photo sticker info (com.ss.android.ugc.aweme.sticker), outside code that can't
// be had: the sticker a photo was taken with, as the camera API hands it on. Called members only.
package com.ss.android.ugc.aweme.sticker

class SavePhotoStickerInfo

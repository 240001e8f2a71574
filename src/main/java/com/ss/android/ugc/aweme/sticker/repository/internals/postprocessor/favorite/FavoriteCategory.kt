/*
 * Marks a sticker category as the favorites one and adds no members.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.postprocessor.favorite

import com.ss.android.ugc.aweme.sticker.repository.api.StickerCategory

interface FavoriteCategory : StickerCategory

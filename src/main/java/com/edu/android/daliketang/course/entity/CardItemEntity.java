/*
 * Wraps a Card as a multi-type list entry whose item type follows the card's own type, with a
 * mutable selected flag for the list to toggle.
 */
package com.edu.android.daliketang.course.entity;

import com.edu.android.common.manager.adapter.entity.MultiItemEntity;
import com.edu.android.course.api.model.Card;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CardItemEntity implements MultiItemEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Card card;
    public boolean selected = false;

    public CardItemEntity(Card card) {
        this.card = card;
    }

    @Override
    public int getItemType() {
        // When a Robust patch is registered on changeQuickRedirect, PatchProxy supplies the result
        // and the body below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4158);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // A null card yields -1 instead of throwing.
        return card == null ? -1 : card.getCardType();
    }
}

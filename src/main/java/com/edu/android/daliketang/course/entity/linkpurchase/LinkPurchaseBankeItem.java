/*
 * Wraps a LinkPurchaseBankes value as a typed list item that reports item type 11304, which
 * differs from the 11303 reported by LinkPurchaseTextItem in this package.
 */
package com.edu.android.daliketang.course.entity.linkpurchase;

import com.edu.android.common.adapter.TypedItem;

public class LinkPurchaseBankeItem implements TypedItem {
    private LinkPurchaseBankes bankes;

    public LinkPurchaseBankeItem(LinkPurchaseBankes bankes){
        this.bankes = bankes;
    }

    public LinkPurchaseBankes getBankes() {
        return bankes;
    }

    @Override
    public int getItemType() {
        return 11304;
    }
}

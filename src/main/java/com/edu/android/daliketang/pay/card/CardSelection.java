/*
 * Pairs a Card with a flag for whether it is selected. Both fields are public and can be changed
 * directly.
 */
package com.edu.android.daliketang.pay.card;

import com.edu.android.course.api.model.Card;

public class CardSelection {

    public Card card;
    public boolean selected;

    public CardSelection() {
    }

    public CardSelection(Card card, boolean selected) {
        this.card = card;
        this.selected = selected;
    }
}

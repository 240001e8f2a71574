/*
 * Binds one typed list item to a text view: setData keeps the item and shows its title when it is
 * a Card, and the click hook reports whichever item is bound at tap time.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.course.api.model.Card;

/**
 * Course list item of card type 4: shows the card's title; a tap hands the card to the listener.
 */
public class CourseDataView extends AppCompatTextView implements AdapterItemView<TypedItem> {
    private TypedItem data;

    public CourseDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(TypedItem data) {
        this.data = data;
        // Any item that is not a Card, null included, clears the text.
        setText(data instanceof Card ? ((Card) data).getTitle() : null);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> listener) {
        // A null listener removes the click handler.
        setOnClickListener(listener == null ? null : v -> listener.onItemClick(v, data));
    }
}

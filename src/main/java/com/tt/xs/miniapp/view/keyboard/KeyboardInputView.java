package com.tt.xs.miniapp.view.keyboard;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The text box a game's keyboard call shows: the field the player types into.
 */
public class KeyboardInputView extends FrameLayout {
    public final EditText editText;

    public KeyboardInputView(@NonNull Context context) {
        super(context);
        editText = new EditText(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }
}

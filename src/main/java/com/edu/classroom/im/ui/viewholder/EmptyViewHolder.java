/*
 * Holder for rows that display nothing: bind ignores both arguments, so the row is only the bare
 * View it was given.
 */
package com.edu.classroom.im.ui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.edu.classroom.im.api.entity.BaseChatInfo;

import org.jetbrains.annotations.NotNull;

public class EmptyViewHolder extends BaseViewHolder {
    @Override
    public void bind(@NonNull BaseChatInfo chatInfo, @NotNull String userName) {
    }

    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

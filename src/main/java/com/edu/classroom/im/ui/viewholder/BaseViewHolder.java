/*
 * Abstract row holder that each chat row extends, so the adapter can cast any holder it created
 * and call bind with the message and the local name.
 */
package com.edu.classroom.im.ui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.classroom.im.api.entity.BaseChatInfo;

import org.jetbrains.annotations.NotNull;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public abstract void bind(@NonNull BaseChatInfo chatInfo, @NotNull String userName);

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

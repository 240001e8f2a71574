/*
 * A minimal RecyclerView holder that only wraps the row view the adapters create.
 */
package com.edu.android.daliketang.goldmall.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GoldMallViewHolder extends RecyclerView.ViewHolder {

    public GoldMallViewHolder(View convertView) {
        super(convertView);
    }

}

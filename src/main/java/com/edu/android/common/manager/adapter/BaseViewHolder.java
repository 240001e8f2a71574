/*
 * View holder that caches child views by id and carries the BaseItemView that BaseMultiAdapter
 * chose for it, which that adapter later uses to bind the row.
 */
package com.edu.android.common.manager.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
  private BaseItemView multiItemView;

  public BaseItemView getMultiItemView() {
    return multiItemView;
  }

  public void setMultiItemView(BaseItemView multiItemView) {
    this.multiItemView = multiItemView;
  }

  private final SparseArray<View> views;

  public BaseViewHolder(@NonNull View itemView) {
    super(itemView);
    this.views = new SparseArray<>();
  }

  public View getItemView() {
    return itemView;
  }

  /**
   * The first call for an id searches the item view and stores the result. The cast is unchecked,
   * so a wrong T fails where the caller uses the view.
   */
  public <T extends View> T getView(@IdRes int viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }

}

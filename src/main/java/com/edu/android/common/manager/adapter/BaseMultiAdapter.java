/*
 * Multi-type adapter that hands creation and binding to BaseItemView objects registered per item
 * type. getItemViewType reads each item's type. onCreateViewHolderByViewType asks the matching
 * item view for a view and stores that item view on the holder, and bindData later passes the row
 * to the stored item view. Every type present in the data must be registered before its first
 * holder is created.
 */
package com.edu.android.common.manager.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.android.common.manager.adapter.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
  extends
  BaseAdapter<T, K> {

  private SparseArray<BaseItemView> mViewSparseArray = new SparseArray<>();

  public BaseMultiAdapter(@Nullable List<T> data) {
    super(data);
  }

  public void registerItemView(BaseItemView mItemView) {
    if (mItemView != null) {
      mViewSparseArray.put(mItemView.getItemViewType(), mItemView);
    }
  }

  /**
   * Registering again under the same key replaces the earlier item view. A null item view is
   * ignored.
   */
  public void registerItemView(int itemType,
                               BaseItemView mItemView) {
    if (mItemView != null) {
      mViewSparseArray.put(itemType, mItemView);
    }
  }

  @Override
  public K onCreateViewHolderByViewType(ViewGroup parent, int viewType) {
    K holder =
      createBaseViewHolder(mViewSparseArray.get(viewType).createView(mContext, parent));
    holder.setMultiItemView(mViewSparseArray.get(viewType));
    return holder;
  }

  @Override
  public void bindData(@NonNull K vh, T bean) {
    vh.getMultiItemView().bindData(this, vh, bean);
  }

  @Override
  public int getItemViewType(int position) {
    if (mData == null || mData.isEmpty()) {
      // With no items, the base rules apply, giving the empty or error type or 0.
      return super.getItemViewType(position);
    }
    return mData.get(position).getItemType();
  }
}

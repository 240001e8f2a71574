package com.edu.android.common.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.edu.android.common.manager.adapter.entity.MultiItemEntity;

/**
 * One row type of BaseMultiAdapter that creates and binds its own view. getItemViewType is the key
 * used by registerItemView(BaseItemView).
 */
public interface BaseItemView<M extends BaseMultiAdapter, K extends BaseViewHolder, T extends MultiItemEntity> {

  /**
   * 依据itemType创建对应的View
   *
   * @param mContext 上下文
   * @param root     设置的parent
   * @return 具体的View
   */
  View createView(Context mContext, ViewGroup root);

  /**
   * 数据绑定
   *
   * @param mAdapter     adapter
   * @param mViewHolder  ViewHolder
   * @param entity       data模型
   */
  void bindData(M mAdapter, K mViewHolder, T entity);

  /**
   * 获取实际的itemType
   */
  int getItemViewType();
}

/*
 * Base RecyclerView adapter that keeps one backing list of items, builds holders of the subclass's
 * declared holder type by reflection, and can replace the whole list with a single empty or error
 * row. Data methods change mData in place and then notify. The showEmpty and showError flags
 * change what getItemCount and getItemViewType report, and onCreateViewHolder and onBindViewHolder
 * follow those types. Items implementing IExpand can be expanded or folded, which inserts or
 * removes their descendants directly in mData. The context and inflater are taken from the parent
 * each time a holder is created.
 */
package com.edu.android.common.manager.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.android.common.manager.adapter.entity.IExpand;
import com.edu.android.widget.LoadingDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

  /**
   * 空布局
   */
  private static final int EMPTY_VIEW = 666666;
  /**
   * The two sentinel types are checked in onCreateViewHolder before any subclass type, so a
   * subclass item type equal to either would be treated as the empty or error row.
   */
  private static final int ERROR_VIEW = 888888;
  /**
   * 数据列表
   */
  protected List<T> mData = new ArrayList<>();
  /**
   * 上下文
   */
  protected Context mContext;
  /**
   * 布局加载器
   */
  protected LayoutInflater mLayoutInflater;
  /**
   * layoutId
   */
  protected int mLayoutResId;
  /**
   * 加载弹框
   */
  protected LoadingDialog loadingDialog;
  /**
   * 空布局容器
   */
  private FrameLayout mEmptyLayout;

  /**
   * 错误页视图
   */
  private FrameLayout mErrorLayout;

  /**
   * showEmpty takes precedence over showError in getItemViewType. Each show method clears the
   * other flag, and setData, a non-empty addData and clearData clear both.
   */
  private boolean showEmpty = false;
  private boolean showError = false;

  public BaseAdapter(@LayoutRes int layoutId, @Nullable List<T> data) {
    // A non-null list becomes the backing list itself, so the caller's list and the adapter share
    // every later change made by setData, addData, expand and fold.
    mData = data == null ? new ArrayList<>() : data;
    if (layoutId != 0) {
      mLayoutResId = layoutId;
    }
  }

  /**
   * 一般情况下只是layoutId 走这个构造器
   *
   * @param layoutResId 布局ID
   */
  public BaseAdapter(@LayoutRes int layoutResId) {
    this(layoutResId, null);
  }

  /**
   * 一般情况下没有layoutId
   *
   * @param data 数据源
   */
  public BaseAdapter(@Nullable List<T> data) {
    this(0, data);
  }

  @NonNull
  @Override
  public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Context and inflater are refreshed from the parent before onCreateViewHolderByViewType runs,
    // so getItemView and showProgressDialog depend on a holder having been created.
    mContext = parent.getContext();
    mLayoutInflater = LayoutInflater.from(mContext);
    K baseViewHolder;
    switch (viewType) {
      case EMPTY_VIEW:
        // One wrapper layout serves every empty holder. A view that still has a parent cannot be
        // added again, so it is first detached from any earlier row.
        if (mEmptyLayout.getParent() instanceof ViewGroup) {
          ((ViewGroup) mEmptyLayout.getParent()).removeView(mEmptyLayout);
        }
        baseViewHolder = createBaseViewHolder(mEmptyLayout);
        break;
      case ERROR_VIEW:
        if (mErrorLayout.getParent() instanceof ViewGroup) {
          ((ViewGroup) mErrorLayout.getParent()).removeView(mErrorLayout);
        }
        baseViewHolder = createBaseViewHolder(mErrorLayout);
        break;
      default:
        baseViewHolder = onCreateViewHolderByViewType(parent, viewType);
    }
    return baseViewHolder;
  }

  /**
   * 完整绑定
   *
   * @param holder   ViewHolder
   * @param position position
   */
  @Override
  public void onBindViewHolder(@NonNull K holder, int position) {
    int temViewType = holder.getItemViewType();
    // Empty and error rows carry no item, so nothing is bound for them.
    if (temViewType != EMPTY_VIEW && temViewType != ERROR_VIEW) {
      T data = getItem(position);
      bindData(holder, data);
    }
  }

  @Nullable
  public T getItem(@IntRange(from = 0) int position) {
    // Out-of-range positions give null instead of throwing, so bindData and bindDataPayloads can
    // receive a null item.
    if (position >= 0 && position < mData.size()) {
      return mData.get(position);
    }
    return null;
  }

  @Override
  public int getItemViewType(int position) {
    if (showEmpty) {
      return EMPTY_VIEW;
    } else if (showError) {
      return ERROR_VIEW;
    }
    // The base RecyclerView.Adapter returns 0, so every data row shares one type and one layout.
    return super.getItemViewType(position);
  }

  public void setData(@Nullable List<T> data) {
    // 添加新数据时，关闭错误视图和空视图
    showError = false;
    showEmpty = false;
    // The existing list is cleared and refilled, not replaced. The new items are copied first, so
    // passing the list returned by getData() keeps them.
    List<T> newData = data == null ? null : new ArrayList<>(data);
    mData.clear();
    if (newData != null) {
      mData.addAll(newData);
    }
    notifyDataSetChanged();
  }

  /**
   * Returns the backing list itself, so changes made through it are not shown until a notify call
   * runs.
   */
  public List<T> getData() {
    return mData;
  }

  public void addData(@Nullable List<T> data) {
    // Null or empty input does nothing. Otherwise the empty and error flags are cleared, as in
    // setData.
    if (data == null || data.size() == 0) {
      return;
    }
    showError = false;
    showEmpty = false;
    mData.addAll(data);
    notifyDataSetChanged();
  }

  public void clearData() {
    // Unlike showEmptyView, this leaves both flags off, so the list shows zero rows rather than a
    // placeholder.
    showEmpty = false;
    showError = false;
    mData.clear();
    notifyDataSetChanged();
  }


  public void updateItem(@IntRange(from = 0) int position, T data) {
    // Only the upper bound is checked. Positions at or past the end are ignored, and no
    // notification is sent.
    if (position < mData.size()) {
      mData.set(position, data);
      notifyItemChanged(position);
    }
  }

  /**
   * 带payloads的局部刷新绑定
   *
   * @param holder   ViewHolder
   * @param position position
   * @param payloads payloads
   */
  @Override
  public void onBindViewHolder(@NonNull K holder, int position, @NonNull List<Object> payloads) {
    // An empty payload list means a full refresh. Otherwise the payloads go to bindDataPayloads
    // with the item at that position.
    if (payloads.isEmpty()) {
      // 完整绑定
      onBindViewHolder(holder, position);
    } else {
      // 增量绑定
      T data = getItem(position);
      bindDataPayloads(holder, data, payloads);
    }
  }

  @Override
  public int getItemCount() {
    // After showEmptyView with a wrapper that holds a view, the count is 1 and the type is
    // EMPTY_VIEW. If setEmptyView was never called, mData is empty and the count is 0.
    if (showEmpty && mEmptyLayout != null && mEmptyLayout.getChildCount() > 0) {
      return 1;
    }
    if (showError && mErrorLayout != null && mErrorLayout.getChildCount() > 0) {
      return 1;
    }
    return mData.size();
  }

  /**
   * By default, mLayoutResId is inflated for every non-sentinel type. BaseMultiAdapter overrides
   * this to pick a view per type.
   */
  public K onCreateViewHolderByViewType(ViewGroup parent, int viewType) {
    return onCreateHolder(parent, mLayoutResId);
  }

  private K onCreateHolder(ViewGroup parent, int layoutResId) {
    return createBaseViewHolder(getItemView(mLayoutResId, parent));
  }

  public View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
    // With attachToRoot false, the parent only supplies layout params, and RecyclerView attaches
    // the view itself.
    return mLayoutInflater.inflate(layoutResId, parent, false);
  }

  /**
   * Finds the holder class by walking up from the runtime class. For MyAdapter extends
   * BaseAdapter<String, MyHolder>, the first step finds MyHolder and an instance of it is built.
   */
  public K createBaseViewHolder(View view) {
    K k = null;
    Class<?> temp = getClass();
    Class<?> z = null;
    // Stops at the first class whose generic superclass names a holder class, or after Object,
    // when getSuperclass gives null.
    while (z == null && null != temp) {
      z = getInstancedGenericKClass(temp);
      temp = temp.getSuperclass();
    }
    // 泛型擦除会导致z为null 创建具体的类型
    if (z == null) {
      k = (K) new BaseViewHolder(view);
    } else {
      k = createGenericKInstance(z, view);
    }
    // 反射创建失败时退回BaseViewHolder
    return k != null ? k : (K) new BaseViewHolder(view);
  }

  /**
   * Returns the first type argument of z's generic superclass that is BaseViewHolder or a subclass
   * of it. When that argument is itself parameterized, the raw class is returned, e.g.
   * Holder<String> gives Holder. Type variables and a non-parameterized superclass give null.
   */
  private Class<?> getInstancedGenericKClass(Class<?> z) {
    Type type = z.getGenericSuperclass();
    if (type instanceof ParameterizedType) {
      Type[] types = ((ParameterizedType) type).getActualTypeArguments();
      for (Type temp : types) {
        if (temp instanceof Class) {
          Class<?> tempClass = (Class<?>) temp;
          if (BaseViewHolder.class.isAssignableFrom(tempClass)) {
            return tempClass;
          }
        } else if (temp instanceof ParameterizedType) {
          Type rawType = ((ParameterizedType) temp).getRawType();
          if (rawType instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) rawType)) {
            return (Class<?>) rawType;
          }
        }
      }
    }
    return null;
  }

  private K createGenericKInstance(Class<?> z, View view) {
    try {
      Constructor<?> constructor;
      // 非静态内部类的构造器需要传入外部类实例
      if (!z.isMemberClass() || Modifier.isStatic(z.getModifiers())) {
        constructor = z.getDeclaredConstructor(View.class);
        // 设置为true，则强制使用不受Java语言的检查访问，当安全机制启用时，该操作将失败
        constructor.setAccessible(true);
        return (K) constructor.newInstance(view);
      }
      // An inner holder's hidden first parameter is the enclosing instance. Its type is the class
      // that declares the holder, which may be the runtime adapter class or one of its superclasses.
      constructor = z.getDeclaredConstructor(z.getDeclaringClass(), View.class);
      constructor.setAccessible(true);
      return (K) constructor.newInstance(this, view);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Non-expandable or out-of-range positions are ignored. An expandable item with no children is
   * only redrawn.
   */
  public void expand(@IntRange(from = 0) int position) {
    IExpand item = getExpandItem(position);
    if (item == null) {
      return;
    }
    // 没有子数据，只刷新一下当前项
    if (!hasChildItem(item)) {
      notifyItemChanged(position);
      return;
    }
    expand(position, item);

  }

  /**
   * Children are inserted right after the item only while it is collapsed. For example, a
   * collapsed item at 2 with 3 children puts them at 3 to 5 and reports 3 inserted from 3. An
   * already expanded item is only redrawn, and a zero-length insert is reported.
   */
  private void expand(@IntRange(from = 0) int position, IExpand item) {
    int childExpand = 0;
    // 关闭的时候才需要添加子条目
    if (!item.isExpanded()) {
      List childItems = item.getChildItems();
      mData.addAll(position + 1, childItems);
      childExpand = childItems.size();
      item.setExpand(true);
    }
    notifyItemChanged(position);
    notifyItemRangeInserted(position + 1, childExpand);
  }

  /**
   * 合并
   *
   * @param position 位置
   */
  public void fold(@IntRange(from = 0) int position) {
    IExpand expand = getExpandItem(position);
    if (expand == null) {
      return;
    }
    // The count must be taken before the flag is cleared, because recursiveFold returns 0 for an
    // item that is not expanded.
    int foldTotalNum = recursiveFold(position, expand);
    expand.setExpand(false);
    notifyItemChanged(position);
    // 保留Item本身
    notifyItemRangeRemoved(position + 1, foldTotalNum);
  }

  /**
   * 合并子条目
   *
   * @param position 位置
   * @param item     item
   * @return 移除的条目数量
   */
  public int recursiveFold(@IntRange(from = 0) int position, IExpand item) {
    // Removes every following row up to the next IExpand item at the same or a shallower level, so
    // deeper descendants and non-IExpand rows go too. For example, an item at 2 with level 0,
    // followed by rows of level 1, plain, level 1, level 0, loses rows 3 to 5, and 3 is returned.
    if (!item.isExpanded()) {
      return 0;
    }
    List<T> tempList = new ArrayList<>();
    int currentLevel = item.getLevel();
    int fromIndex = position + 1;
    // 删除子数据
    for (int i = fromIndex, len = mData.size(); i < len; i++) {
      T next = mData.get(i);
      if (next instanceof IExpand) {
        if (((IExpand) next).getLevel() <= currentLevel) {
          break;
        }
      }
      tempList.add(next);
    }
    // The collected rows are contiguous because the scan stops at the first boundary, so one
    // subList clear removes them all.
    mData.subList(fromIndex, fromIndex + tempList.size()).clear();
    return tempList.size();
  }

  /**
   * A null item, null children or an empty child list all count as having no children.
   */
  public boolean hasChildItem(IExpand item) {
    if (item == null) {
      return false;
    }
    List childItems = item.getChildItems();
    return childItems != null && childItems.size() > 0;
  }

  /**
   * 获取可展开的条目
   */
  private IExpand getExpandItem(int position) {
    IExpand target = null;
    T item = getItem(position);
    if (isExpandable(item)) {
      target = (IExpand) item;
    }
    return target;
  }

  /**
   * 判断是否可展开
   *
   * @param item item
   */
  public boolean isExpandable(T item) {
    return item != null && item instanceof IExpand;
  }

  /**
   * The dialog is built once, on the first call, with the context captured in onCreateViewHolder,
   * and is reused afterwards.
   */
  public void showProgressDialog() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(mContext);
    }
    loadingDialog.show();
  }

  public void dismissProgressDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Called for each data row on a full bind. data comes from getItem and can be null.
   */
  public abstract void bindData(@NonNull K holder, T data);

  /**
   * The default ignores payloads, so a payload-only notifyItemChanged leaves the row unchanged
   * unless this is overridden.
   */
  public void bindDataPayloads(@NonNull K holder, T data, @NonNull List<Object> payloads) {

  }

  /**
   * The wrapper FrameLayout is created only on the first call. It fills the RecyclerView and
   * centres its child. Later calls just replace the child, and the layout-params setup runs only
   * for the first view.
   */
  public void setEmptyView(View emptyView) {
    if (emptyView == null) {
      return;
    }
    if (mEmptyLayout == null) {
      mEmptyLayout = new FrameLayout(emptyView.getContext());
      RecyclerView.LayoutParams layoutParams =
        new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
      if (lp == null) {
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT);
      }
      FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
      if (flp != null) {
        flp.gravity = Gravity.CENTER;
        emptyView.setLayoutParams(flp);
      }
      mEmptyLayout.setLayoutParams(layoutParams);
    }
    mEmptyLayout.removeAllViews();
    mEmptyLayout.addView(emptyView);
  }

  /**
   * Also discards the current items, so only setData or addData brings rows back. The empty row
   * appears only if setEmptyView has given the wrapper a child.
   */
  public void showEmptyView() {

    showEmpty = true;
    showError = false;
    mData.clear();
    notifyDataSetChanged();
  }

  /**
   * Mirrors setEmptyView for the error wrapper. Only the first call sets up the wrapper and the
   * child's params.
   */
  public void setErrorView(View errorView) {
    if (errorView == null) {
      return;
    }
    if (mErrorLayout == null) {
      mErrorLayout = new FrameLayout(errorView.getContext());
      RecyclerView.LayoutParams layoutParams =
        new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      ViewGroup.LayoutParams lp = errorView.getLayoutParams();
      if (lp == null) {
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT);
      }
      // errorView must have no layout params, or FrameLayout.LayoutParams. Like setEmptyView,
      // this keeps the data.
      FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
      if (flp != null) {
        flp.gravity = Gravity.CENTER;
        errorView.setLayoutParams(flp);
      }
      mErrorLayout.setLayoutParams(layoutParams);
    }
    mErrorLayout.removeAllViews();
    mErrorLayout.addView(errorView);
  }

  /**
   * Also discards the current items. Clearing showEmpty lets the error row through, since
   * getItemViewType checks showEmpty first.
   */
  public void showErrorView() {
    showEmpty = false;
    showError = true;
    mData.clear();
    notifyDataSetChanged();
  }
}

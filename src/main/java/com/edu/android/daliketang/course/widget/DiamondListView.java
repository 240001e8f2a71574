/*
 * Shows a DiamondInfo's banner items in a grid inside a RecyclerView. The constructors inflate the
 * layout and attach one DiamondAdapter. setData then builds a new GridLayoutManager sized from the
 * item count and hands the item list to that adapter.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.adapter.DiamondAdapter;
import com.edu.android.daliketang.course.entity.DiamondInfo;

public class DiamondListView extends RelativeLayout implements AdapterItemView<TypedItem> {

    private RecyclerView recyclerView;

    private TypedItem currentData;

    private DiamondAdapter adapter;

    public DiamondListView(Context context) {
        this(context, null);
    }

    /**
     * initView must run before initAdapter, because initAdapter sets the adapter on the
     * RecyclerView that initView looks up.
     */
    public DiamondListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAdapter();
    }

    private void initAdapter() {
        adapter = new DiamondAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        inflate(getContext(), getLayoutId(), this);
        this.recyclerView = this.findViewById(R.id.diamond_list);
    }

    private int getLayoutId() {
        return R.layout.course_view_diamond;
    }

    @Override
    public void setData(TypedItem data) {
        // Data equal to what is already shown is skipped, so rebinding the same item does not
        // rebuild the layout manager.
        if (this.currentData != null && this.currentData.equals(data)) {
            return;
        }

        this.currentData = data;
        if (this.currentData == null) {
            return;
        }

        // The cast requires the TypedItem to be a DiamondInfo, and a null or empty banner list
        // leaves the grid as it was.
        DiamondInfo diamondInfo = (DiamondInfo) this.currentData;
        if (diamondInfo.getBannerItems() == null || diamondInfo.getBannerItems().size() < 1) {
            return;
        }

        // 展示Item个数 按照个数自动分配
        int itemNum = 5;
        // Up to 5 items get one column each. Beyond that, the column count is half the item count
        // rounded up, capped at 5: 7 items give 4 columns, and 12 items give 6, which is cut to 5.
        if (diamondInfo.getBannerItems().size() <= 5) {
            itemNum = diamondInfo.getBannerItems().size();
        } else {
            itemNum = diamondInfo.getBannerItems().size() / 2
                    + diamondInfo.getBannerItems().size() % 2;
            if (itemNum > 5) {
                itemNum = 5;
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), itemNum);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setData((java.util.List) diamondInfo.getBannerItems());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> listener) {

    }

}

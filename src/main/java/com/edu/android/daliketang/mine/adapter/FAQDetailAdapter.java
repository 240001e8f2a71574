/*
 * Multi-type adapter over MultiItemEntity rows that passes null to its base constructor and adds
 * no binding of its own.
 */
package com.edu.android.daliketang.mine.adapter;

import com.edu.android.common.manager.adapter.BaseMultiAdapter;
import com.edu.android.common.manager.adapter.BaseViewHolder;
import com.edu.android.common.manager.adapter.entity.MultiItemEntity;

public class FAQDetailAdapter extends BaseMultiAdapter<MultiItemEntity, BaseViewHolder> {
    public FAQDetailAdapter() {
        super(null);
    }
}

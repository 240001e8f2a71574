/*
 * Passes null initial data to BaseMultiAdapter; ModifyAddressItemView and
 * ModifyAddressDescItemView cast the adapter they receive to this type.
 */
package com.edu.android.daliketang.address.adapter;

import com.edu.android.common.manager.adapter.BaseMultiAdapter;
import com.edu.android.common.manager.adapter.BaseViewHolder;
import com.edu.android.common.manager.adapter.entity.MultiItemEntity;

public class ModifyAddressAdapter extends BaseMultiAdapter<MultiItemEntity, BaseViewHolder> {

    public ModifyAddressAdapter() {
        super(null);
    }

}

/*
 * A BaseViewHolder subclass whose protected constructor passes null to the superclass and adds
 * nothing else.
 */
package com.edu.android.daliketang.address.adapter;

import com.edu.android.common.manager.adapter.BaseViewHolder;

public class ModifyAddressItemViewHolder extends BaseViewHolder {

    protected ModifyAddressItemViewHolder() {
        super(null);
    }

}

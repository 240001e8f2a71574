/*
 * A list item carrying a fixed warning that changing an address may fail, or may apply only to
 * unshipped parcels.
 */
package com.edu.android.daliketang.address.bean;

import com.edu.android.common.manager.adapter.entity.MultiItemEntity;

//修改地址风险提醒
public class AddressModifyDesc implements MultiItemEntity {

    public String text = "修改地址可能会影响物流时效，若包裹已发货，" +
            "会导致修改地址失败。当前多个需要未发货包裹时，" +
                    "修改地址仅对尚未发货的包裹生效。";

    @Override
    public int getItemType() {
        return 2;
    }
}

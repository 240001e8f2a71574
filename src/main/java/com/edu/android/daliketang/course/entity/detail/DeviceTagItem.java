/*
 * Device tag wrapping a list of DetailTag entries, with a fixed title and category 1.
 */
package com.edu.android.daliketang.course.entity.detail;

import java.util.List;

public class DeviceTagItem extends DetailTagBaseItem {

    /**
     * 设备标签列表
     */
    private List<DetailTag> devices;

    /**
     * Keeps the caller's list reference, so later changes to that list show through getDevices.
     */
    public DeviceTagItem(List<DetailTag> devices) {

        this.devices = devices;
    }

    public List<DetailTag> getDevices() {

        return devices;
    }

    @Override
    public String getTitle() {
        return "设备";
    }

    @Override
    public int getType() {
        return 1;
    }
}

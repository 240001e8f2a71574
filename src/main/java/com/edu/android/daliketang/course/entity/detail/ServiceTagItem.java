/*
 * Service tag wrapping a list of ServiceInfo entries, with a fixed title and category 2, beside
 * device tags (1) and material tags (0).
 */
package com.edu.android.daliketang.course.entity.detail;

import java.util.List;

public class ServiceTagItem extends DetailTagBaseItem {

    /**
     * 配套服务列表
     */
    private List<ServiceInfo> services;

    /**
     * Stores the given list reference as is.
     */
    public ServiceTagItem(List<ServiceInfo> services) {
        this.services = services;
    }

    public List<ServiceInfo> getServices() {
        return services;
    }

    @Override
    public String getTitle() {
        return "服务";
    }

    @Override
    public int getType() {
        return 2;
    }
}

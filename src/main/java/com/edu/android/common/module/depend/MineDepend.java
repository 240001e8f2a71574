/*
 * Contract for the mine module: its Fragment class, a customer service entry, and banner and
 * center data requests and updates.
 */
package com.edu.android.common.module.depend;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 我的模块对外能力
 */
public interface MineDepend {

    Class<? extends Fragment> getFragmentClass();
    void gotoCustomerService(Context context);
    void requestMineBanner(boolean rerequest);

    void updateMineCenter(int orderCount, Object bannerInfo);
    void fetchMineCenter(boolean loadMore, long id);
}

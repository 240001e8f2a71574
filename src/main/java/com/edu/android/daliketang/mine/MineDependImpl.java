/*
 * Implements the module's MineDepend contract by forwarding each call to one helper in this
 * module: the fragment class, navigator pages, the customer-service chat, the questionnaire center
 * and the banner loader. The methods keep nothing between calls.
 */
package com.edu.android.daliketang.mine;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.edu.android.common.module.depend.MineDepend;
import com.edu.android.daliketang.mine.activity.MineFragment;
import com.edu.android.daliketang.mine.activity.MinePageNavigator;
import com.edu.android.daliketang.mine.banner.BannerLoader;
import com.edu.android.daliketang.mine.datacenter.QuestionnaireCenter;
import com.edu.android.daliketang.mine.linkchat.LinkChatLauncher;

/**
 * Keeps this class and its name through code shrinking.
 */
@Keep
public class MineDependImpl implements MineDepend {



    @Override
    public Class<? extends Fragment> getFragmentClass() {
        return MineFragment.class;
    }


    public void gotoArgeementActivity(Activity context) {
        MinePageNavigator.openUserAgreement(context);
    }

    public void gotoCommonQuestion(Activity context) {
        MinePageNavigator.openFaq(context);
    }


    @Override
    public void gotoCustomerService(Context context) {
        LinkChatLauncher.INSTANCE.requestLinkChatUrl(context, true);
    }

    @Override
    public void fetchMineCenter(boolean force, long schoolId) {
        QuestionnaireCenter.Companion.get().fetch(force, schoolId);
    }

    @Override
    public void updateMineCenter(int type, Object arg) {

        // Only type 1 is handled, and arg must be a Boolean giving the submit status. Other types
        // are ignored, a null arg fails on unboxing, and any other class throws
        // ClassCastException.
        if (type == 1) {
            QuestionnaireCenter.Companion.get().reportSubmitStatus(((Boolean) arg).booleanValue());
        }
    }

    @Override
    public void requestMineBanner(boolean showLoading) {
        BannerLoader.INSTANCE.fetchBanner(showLoading);
    }
}

package com.edu.android.common.manager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * ViewModel that holds a list screen's loading flag, error message and list as LiveData for
 * observers to read, with one setter for each that posts the new value.
 */
public class ListDataViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The fields are public so views can observe them; the setters use postValue, which may be
     * called from background threads.
     */
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    public MutableLiveData<String> errMsg = new MutableLiveData<>();

    public MutableLiveData<List> list = new MutableLiveData<>();

    public void setIsLoading(boolean isLoading) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1374).isSupported) {
            return;
        }
        // postValue delivers the value on the main thread later, and if several posts happen
        // before then, observers see only the last one.
        this.isLoading.postValue(isLoading);
    }

    public void setErrMsg(String errMsg) {
        if (PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false, 1375).isSupported) {
            return;
        }
        this.errMsg.postValue(errMsg);
    }

    public void setList(List list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1376).isSupported) {
            return;
        }
        this.list.postValue(list);
    }
}

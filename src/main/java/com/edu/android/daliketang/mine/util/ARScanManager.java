/*
 * Lazily created, process-wide singleton that tells one registered listener whether the AR scan
 * entry should be shown, based on its stored gift bean.
 */
package com.edu.android.daliketang.mine.util;

import com.edu.android.daliketang.mine.bean.ArGiftBean;

public class ARScanManager {
    private static final String TAG = "c";
    private static ARScanManager instance;

    private ARScanListener listener;

    public synchronized static ARScanManager getInstance() {
        if (instance == null) {
            instance = new ARScanManager();
        }
        return instance;
    }

    private ArGiftBean arGiftBean;

    private ARScanManager() {

    }

    public void setListener(ARScanListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            // The listener is called at once on registration: true only when a bean is present and
            // its scan flag is set.
            listener.showARScan(arGiftBean == null || !arGiftBean.isScanShow() ? false : true);
        }
    }

    public void release(){
    }

    public interface ARScanListener{
        void showARScan(boolean showArScan);
    }

}

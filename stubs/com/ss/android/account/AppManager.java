// Stand-in for the account SDK's AppManager (com.ss.android.account), outside code that can't be had: the SDK's
// switch for its own notice dialogs (ShowDialogActivity). Nothing here turns them off, so they are enabled.
package com.ss.android.account;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private boolean dialogEnabled = true;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public boolean isDialogEnabled() {
        return dialogEnabled;
    }
}

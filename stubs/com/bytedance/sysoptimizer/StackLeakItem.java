// Stand-in for the system optimizer's StackLeakItem (com.bytedance.sysoptimizer.StackLeakItem): one leaked thread stack,
// with the library that made the thread.
package com.bytedance.sysoptimizer;

public class StackLeakItem {
    public final String soName;
    public final String leakItem;

    public StackLeakItem(String soName, String leakItem) {
        this.soName = soName;
        this.leakItem = leakItem;
    }
}

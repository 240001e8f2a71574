// Stand-in for the common utilities' named thread (com.ss.android.common.NamedThread): a thread with the given name;
// execute() starts it.
package com.ss.android.common;

public class NamedThread extends Thread {
    public NamedThread(String name) {
        super(name);
    }

    public void execute() {
        start();
    }
}
